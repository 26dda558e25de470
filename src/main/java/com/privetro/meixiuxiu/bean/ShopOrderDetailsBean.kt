/*
 * Holds one shop order's detail as Gson reads it: totals, consignee and delivery fields sit at the
 * top level, purchased items arrive as GoodInfo entries, and courier tracking nests under
 * ExpressInfo with its own Info list. Keys absent from the JSON leave the initial empty-string or
 * zero values in place.
 */
package com.privetro.meixiuxiu.bean

import com.google.gson.annotations.SerializedName

class ShopOrderDetailsBean {
    var orderId = 0
    var orderNo = ""
    var orderState = 0
    var goodAmt = ""
    var freight = ""
    var payAmt = ""
    var discountAmt = ""
    var pointAmt = ""
    var goodsNum = ""
    var consignee = ""
    var phone = ""
    var address = ""
    var createTime = ""
    var remake = ""
    var deliveryCom = ""
    var deliveryNo = ""
    var expressInfo: ExpressInfo? = null
    /**
     * Filled from the JSON key "list", not from the property name.
     */
    @SerializedName("list")
    var goodList: List<GoodInfo> = arrayListOf()
    var isSendOut = 0
    var isSign = 0
    var comTelephone = ""
    var pointToGold = ""


    class GoodInfo {
        var goodsId = 0
        var skuId = ""
        var goodName = ""
        var num = 0
        var price = ""
        var point = ""
        var imageUrl = ""
        var skuInfo = ""
        var unitPrice = ""
        var pointToGold = ""
    }
    class ExpressInfo {
        var com = ""
        var ischeck = ""
        var condition = ""
        var data: List<Info> = arrayListOf()

        class Info {
            var ftime = ""
            var context = ""
            var location = ""
            var time = ""
        }
    }
}
