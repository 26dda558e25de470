/*
 * Serializable coupon entry holding its name, amount, usage threshold, id and Int state.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class CouponBean(
    var voucherName: String,
    var voucherAmt: Int,// 金额
    var limitAmount: Int,// 限制大于N可用
    var id: Int,
    var state: Int
) : Serializable {
}
