package com.privetro.meixiuxiu.bean

/**
 * 点咚活动横幅
 */
data class PointActivityBannerBean(var imageUrl: String,
                              var target: Int,
                              var targetId: Int)
