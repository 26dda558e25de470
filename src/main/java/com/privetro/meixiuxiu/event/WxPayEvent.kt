/*
 * Stores the constructor's Int in isWxPayResult; init replaces the -1 default.
 */
package com.privetro.meixiuxiu.event

/**
 * 微信支付事件
 */
class WxPayEvent(isWxPayResult: Int) {
    var isWxPayResult = -1

    init {
        this.isWxPayResult = isWxPayResult
    }
}
