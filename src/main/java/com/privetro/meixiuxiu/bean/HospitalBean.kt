/*
 * Holds an id, list image, name, float star level, address and VIP level.
 */
package com.privetro.meixiuxiu.bean

data class HospitalBean(
    var id: Int,
    var listImage: String,
    var name: String,
    var starLevel: Float,
    var address: String,
    var vipLevel: String
)
