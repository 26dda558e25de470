/*
 * Holds one row of a shop order list as Gson reads it: order totals at the top and items under
 * GoodInfo, each item carrying a list of tags.
 */
package com.privetro.meixiuxiu.bean

import com.google.gson.annotations.SerializedName

class ShopOrderListBean {
    var orderId = 0
    var orderState = 0
    var orderNo = ""
    var goodAmt = ""
    var freight = ""
    var payAmt = ""
    var discountAmt = ""
    var pointAmt = ""
    var goodsNum = ""

    @SerializedName("list")
    var goodList: List<GoodInfo> = arrayListOf()

    class GoodInfo {
        var goodsId = ""
        var skuId = ""
        var goodName = ""
        var num = ""
        var price = ""
        var point = ""
        var imageUrl = ""
        var skuInfo = ""
        var unitPrice = ""
        var pointToGold = ""
        var tag: List<ShopOrderTag> = arrayListOf()

        class ShopOrderTag {
            var name = ""

            // The empty constructor gives Gson a no-arg way to create tags from JSON, while the
            // one below sets a name directly in code.
            constructor()

            constructor(name: String) {
                this.name = name
            }
        }
    }
}
