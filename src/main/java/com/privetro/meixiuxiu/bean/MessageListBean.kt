/*
 * Data class for a message entry, where isBoradcast is an Int and objId a String.
 */
package com.privetro.meixiuxiu.bean

data class MessageListBean(
    var isBoradcast: Int,
    var msgType: Int,
    var title: String,
    var createTime: String,
    var content: String,
    var objId: String
)
