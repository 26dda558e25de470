package com.privetro.meixiuxiu.bean

/**
 * The join and read flags are stored as Strings, not Booleans; only percent and expireDay are
 * numeric.
 */
data class DetailsByUser(
    //是否加入
    var isJoin: String,
    //五级个人补助
    var fiveSubsidy: String,
    //自己个人总补助
    var allSubsidy: String,
    //补助编号
    var subsidyId: String,
    //提现百分比
    var percent: Float,
    //倒计时
    var countdown: String,
    //是否阅读
    var isRead: String,
    //有效天数
    var expireDay: Int,
    //1级详情
    var showText: String
)
