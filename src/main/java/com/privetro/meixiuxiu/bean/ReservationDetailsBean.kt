/*
 * Holds a reservation's order numbers, time range and subsidy amounts, all kept as strings rather
 * than numbers or dates.
 */
package com.privetro.meixiuxiu.bean

data class ReservationDetailsBean(
        var nickName: String,
        var subsidyOrderNo: String,
        var reserveOrderNo: String,
        var startTime: String,
        var endTime: String,
        var allSubsidyAmount: String,
        var subsidiedAmount: String,
        var lastSubsidyTime: String
)
