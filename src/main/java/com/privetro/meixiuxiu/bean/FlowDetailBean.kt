/*
 * Mutable data class holding one record's detail, all strings except the integer id, with
 * generated equals, hashCode, toString and copy.
 */
package com.privetro.meixiuxiu.bean

data class FlowDetailBean(
    var id: Int,
    var name: String,
    var money: String,
    var state: String,
    var payTime: String,
    var type: String,
    var description: String,
    var remarks: String,
    var typeText: String,
    var currentPeriod:String,
    var goodsOrderNum:String,
    var superior:String
)
