/*
 * Holds a doctor's icon, name and label as mutable strings.
 */
package com.privetro.meixiuxiu.bean

data class HospitalDetailsDoctorBean(var icon: String, var name: String, var label: String)
