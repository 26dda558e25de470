/*
 * Carries one hospital's detail fields; data class equality compares every constructor property,
 * strings plus float star level and int VIP level.
 */
package com.privetro.meixiuxiu.bean

data class HospitalDetailsBean(
    var announcement: String,
    var backgroundImg: String,
    var description: String,   // 描述
    var doctorPoint: String,
    var effectPoint: String,
    var id: String,
    var logo: String,
    var name: String,
    var servePoint: String,
    var goodProjects: String,  // 拳头项目
    var address: String,
    var lat: String,
    var lng: String,
    var starLevel: Float,     // 星级
    var vipLevel: Int      // vip等级
)
