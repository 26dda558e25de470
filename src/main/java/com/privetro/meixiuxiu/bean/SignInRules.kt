/*
 * Holds sign-in reward settings as mutable fields with zero or empty defaults, split into parallel
 * accumulative and consequent groups.
 */
package com.privetro.meixiuxiu.bean

class SignInRules {
    constructor()

    var accumulativeNumber: Int = 0
    var consequentNumber: Int = 0
    var accumulativeGoodsName: String = ""
    var accumulativeSkuPic: String = ""
    var accumulativeSkuInfo: MutableList<SignSkuInfo> = mutableListOf()
    var consequentGoodsName: String = ""
    var consequentSkuPic: String = ""
    var consequentSkuInfo: MutableList<SignSkuInfo> = mutableListOf()
    var signRules:String=""

    /**
     * One SKU entry in either reward list; gainType starts at 1 unless set.
     */
    class SignSkuInfo {
        var num: Int = 0
        var name: String = ""
        var goodsId: String = ""
        var skuId: String = ""
        var imgUrl: String = ""
        var gainType: Int = 1
    }
}
