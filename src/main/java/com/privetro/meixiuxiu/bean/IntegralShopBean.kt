package com.privetro.meixiuxiu.bean

/**
 * This is not a data class, so equality is by reference. Prices and counts are held as strings.
 */
class IntegralShopBean {
    var imageUrl: String = ""//图片
    var goodName: String = ""//商品的名称
    var minPrice: String = ""//现金最低价格
    var originPrice: String = ""//原价
    var minPointPrice: String = ""//最小积分数
    var quantity: String = ""//购买人数
    var favId: Int = 0//收藏表id
    var goodsId: Int = 0//商品Id
    var isCheck: Boolean = false//是否收藏
}
