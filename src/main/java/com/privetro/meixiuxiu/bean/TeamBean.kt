/*
 * Holds a name, phone, level text and an integer money amount.
 */
package com.privetro.meixiuxiu.bean

data class TeamBean(
    var name: String,
    var phone: String,
    var level: String,
    var money: Int,
)
