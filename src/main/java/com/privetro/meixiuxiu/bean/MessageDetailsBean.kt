/*
 * Data class for one message; its generated equals and hashCode also compare the isSelect and
 * showSelect flags.
 */
package com.privetro.meixiuxiu.bean

data class MessageDetailsBean(
    var id: Int,
    var msgType: Int,
    var title: String,
    var createTime: String,
    var content: String,
    var isSelect: Boolean,
    var showSelect: Boolean
)
