/*
 * Groups a person's name, picture and position with hospital name and id.
 */
package com.privetro.meixiuxiu.bean

data class HospitalNameBean(
    var hospitalName: String,
    var name: String,
    var pic: String,
    var position: String,
    var resum: String,
    var id: Int
)
