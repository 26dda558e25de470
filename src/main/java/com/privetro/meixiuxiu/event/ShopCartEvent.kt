package com.privetro.meixiuxiu.event

/**
 * 购物车事件
 */
class ShopCartEvent(var isRefresh: Boolean)
