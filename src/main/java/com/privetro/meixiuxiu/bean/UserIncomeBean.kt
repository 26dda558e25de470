/*
 * Pairs a text label with a string value; generated equality compares both.
 */
package com.privetro.meixiuxiu.bean

data class UserIncomeBean(
    var text: String,
    var value: String,
)
