/*
 * Holds settlement order data: amounts are strings but userBalance is a Float, and Serializable
 * allows Java serialization.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class SettlementOrderBean(
    var orderId: Int,//订单id
    var orderNo: String,//订单编号
    var payAmt: String,
    var pointAmt: String,//所有美分
    var userBalance: Float, //用户余额
    var orderType: Int

        ) : Serializable
