/*
 * Carries one mutable flag, isRefreshCoffeeBeansBalance, initially false.
 */
package com.privetro.meixiuxiu.event

/**
 * 钱包事件
 */
class WalletEvent {
    var isRefreshCoffeeBeansBalance = false
}
