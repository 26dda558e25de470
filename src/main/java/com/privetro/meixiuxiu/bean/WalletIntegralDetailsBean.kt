/*
 * Holds one wallet flow record as a data class whose fields are all mutable vars.
 */
package com.privetro.meixiuxiu.bean

data class WalletIntegralDetailsBean(
    var title: String,
    var id: String,
    var createTime: String,
    var flowType: Int,
    var changeType: Int,
    var amount: Float,
    var pointNumber: String,
    var isDetails: String,
    var changeTypeLabel: String,
)
