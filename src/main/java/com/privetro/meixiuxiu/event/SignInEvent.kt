package com.privetro.meixiuxiu.event

/**
 * 登录注册事件
 */
class SignInEvent(var isRefresh: Boolean)
