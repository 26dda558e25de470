package com.privetro.meixiuxiu.event

/**
 * 优惠券事件
 */
data class CouponEvent(var couponId: Int, var couponMoney: Int)
