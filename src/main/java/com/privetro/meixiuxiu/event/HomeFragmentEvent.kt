package com.privetro.meixiuxiu.event

/**
 * 首页fragment事件
 */
class HomeFragmentEvent(var isCityChange: Boolean)
