package com.privetro.meixiuxiu.event

/**
 * 银行卡事件
 */
class BankCardEvent(var isCardListRefresh: Boolean)
