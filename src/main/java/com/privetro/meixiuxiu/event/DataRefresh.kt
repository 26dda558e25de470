package com.privetro.meixiuxiu.event

/**
 * 数据刷新事件
 */
data class DataRefresh(var type: String)
