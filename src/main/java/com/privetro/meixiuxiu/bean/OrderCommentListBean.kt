package com.privetro.meixiuxiu.bean

/**
 * 填写评价数据
 */
data class OrderCommentListBean(var goodsId: Int,
                           var orderId: Int,
                           var goodName: String,
                           var imageUrl: String,
                           //评价图片
                           var commentImgs: String,
                           //评论内容
                           var remark: String,
                           //评分
                           var star: Float)
