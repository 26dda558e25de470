/*
 * Mutable holder for one logistics progress step: a check flag, a name and a date text, all with
 * default values.
 */
package com.privetro.meixiuxiu.bean

class LogisticsProgressBean {
    var isCheck: Boolean = false
    var name: String = ""
    var date: String = ""
}
