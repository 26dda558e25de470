package com.privetro.meixiuxiu.bean

/**
 * All three fields are read-only and start as empty strings.
 */
class PeriodDtos {
    val period = "" //可安排档期
    val balance = "" //可安排档位余额
    val subsidyTime = "" //可安排日期
}
