/*
 * Data class holding one invite record in mutable, non-null fields; only consumePrice is numeric,
 * the rest are Strings.
 */
package com.privetro.meixiuxiu.bean

data class InviteListBean(
    var realName: String,
    var operationTime: String,
    var nickName: String,
    var createTime: String,
    var consumeDate: String,
    var mobile: String,
    var id: String,
    var consumePrice: Double
)
