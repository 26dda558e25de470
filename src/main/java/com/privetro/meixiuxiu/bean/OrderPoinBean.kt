package com.privetro.meixiuxiu.bean

/**
 * 订单点咚
 */
data class OrderPoinBean(var orderState: String, //订单状态
                    var noteCount: String, //留言次数
                    var noteImageCount: String)//留言图片次数
