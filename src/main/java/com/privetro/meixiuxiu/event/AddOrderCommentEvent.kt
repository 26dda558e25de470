package com.privetro.meixiuxiu.event

/**
 * 添加订单评论事件
 */
data class AddOrderCommentEvent(var isSuccess: Boolean)
