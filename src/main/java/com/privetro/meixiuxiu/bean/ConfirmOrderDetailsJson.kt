/*
 * Holds gainType and isFree plus a list of goodsId, num and skuId entries.
 */
package com.privetro.meixiuxiu.bean

data class ConfirmOrderDetailsJson
    (
    var gainType: Int,
    var isFree: Int,
    var goodsInfoList: List<SubmitOrderRequestModel>
) {
    data class SubmitOrderRequestModel(
        var goodsId: Int,
        var num: Int,
        var skuId: Int
    )
}
