/*
 * Holds one product's detail data as a data class with mutable properties, including its list of
 * comment beans.
 */
package com.privetro.meixiuxiu.bean

/**
 * Price fields differ in type: minPrice and minPointPrice are Float, but originPrice is a String.
 */
data class ProductDetailsBean(
    var comments: List<CommentProductDetailsBean>,// 评价
    var content: String, // 描述内容
    var freight: String,// 运费
    var goodName: String,
    var goodsId: Int,
    var goodsPics: String,
    var goodsPic: String,
    var isFav: Int,// 是否收藏
    var minPointPrice: Float,
    var minPrice: Float,// 价格
    var originPrice: String,
    var quantity: String,//  销量
    var shortDesc: String,//  描述
    var isLimitedTime: String,
    var limitedStartTime: String,
    var limitedEndTime: String
)
