/*
 * Holds reservation subsidy details: order numbers, time window, total and paid subsidy amounts,
 * period dates, cycle and balance. All are mutable strings except periodDtos, which is a read-only
 * nested PeriodDtos.
 */
package com.privetro.meixiuxiu.bean

data class ReservationNewDetailsBean(
    var nickName: String,
    var reserveOrderNo: String,
    var subsidyOrderNo: String,
    var startTime: String,
    var endTime: String,
    var allSubsidyAmount: String,
    var subsidiedAmount: String,
    var lastSubsidyTime: String,
    var nextSubsidyTime: String,
    var currentPeriod: String,
    var balance: String,
    var subsidyCycle: String,
    val periodDtos: PeriodDtos,
)
