/*
 * Groups order options (cart source, gain type, shipping, address, voucher, points, remark) with
 * the list of goods to order.
 */
package com.privetro.meixiuxiu.bean

data class SubmitOrderJson(
    var fromShoppingCart: Int,
    var gainType: Int, //1积分2购买
    var isFree: Int, //0 不免邮1邮
    var userAddressId: Int,
    var voucherId: Int,
    var remark: String,
    var shoppingCartIds: String,
    var isPoint: Int,
    var pointCount: Float,
    var goodsInfoList: List<SubmitOrderRequestModel>
) {
    /**
     * One goods line, identified by goodsId and skuId, with its quantity.
     */
    data class SubmitOrderRequestModel(
        var goodsId: Int,
        var num: Int, var skuId: Int
    )

}
