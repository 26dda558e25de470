package com.privetro.meixiuxiu.bean

/**
 * isWithdraw "0": withdrawal not open yet; isShow "0": renew, else open; content: the VIP text.
 */
data class ServiceProviderStatus(var isWithdraw: String, var isShow: String, var content: String)
