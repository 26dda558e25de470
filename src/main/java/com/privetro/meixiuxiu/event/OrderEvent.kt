/*
 * Carries a single mutable refreshList flag that defaults to false.
 */
package com.privetro.meixiuxiu.event

/**
 * 订单事件
 */
class OrderEvent {
    var refreshList = false
}
