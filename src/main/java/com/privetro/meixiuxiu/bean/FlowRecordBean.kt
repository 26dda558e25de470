/*
 * Mutable data class of three strings plus one integer field, fh.
 */
package com.privetro.meixiuxiu.bean

data class FlowRecordBean(
    var title: String,
    var date: String,
    var fh: Int,
    var money:String
)
