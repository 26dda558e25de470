/*
 * Groups a doctor's id, picture, name, position, hospital name, share URL, resume and skills text,
 * and three integer counts.
 */
package com.privetro.meixiuxiu.bean

data class DoctorBean(
    var id: String,
    var pic: String,
    var name: String,
    var position: String,
    var appointmentCount: Int,
    var finishedCount: Int,
    var watchCount: Int,
    var resume: String,  //简历
    var skills: String,  //擅长
    var shareUrl: String,
    var hospitalName: String

)
