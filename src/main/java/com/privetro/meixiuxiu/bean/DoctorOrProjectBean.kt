/*
 * Pairs a list of doctors (HospitalNameBean) with a list of plastic types (ProjectNameBean).
 */
package com.privetro.meixiuxiu.bean

data class DoctorOrProjectBean(
    var doctors: List<HospitalNameBean>,
    var plasticTypes: List<ProjectNameBean>
)
