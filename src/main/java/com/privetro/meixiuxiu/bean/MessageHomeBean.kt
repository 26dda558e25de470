/*
 * Data class for a message summary that carries an Int unreadCount beside the message fields.
 */
package com.privetro.meixiuxiu.bean

data class MessageHomeBean(
    var id: Int,
    var msgType: Int,
    var title: String,
    var createTime: String,
    var content: String,
    var unreadCount: Int
)
