/*
 * Holds one area entry as a numeric id paired with its name.
 */
package com.privetro.meixiuxiu.bean

data class AreaCityBean(
    var id: Int,
    var name: String
)
