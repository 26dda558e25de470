/*
 * Every amount here is a Float with no default, while the two ratio fields are kept as Strings.
 */
package com.privetro.meixiuxiu.bean

data class UserWallet(
        var allBalance: Float,
        var allCoins: Float,
        var allPoint: Float,
        var availableBalance: Float,
        var balanceRatio: String,
        var pointRatio: String,
        var totalExpenses: Float,
        var totalRevenue: Float
)
