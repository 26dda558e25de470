/*
 * Holds sign-in data: the user's own sign dates, other users' persistent days, and a config naming
 * reward goods for the accumulative and consequent counts.
 */
package com.privetro.meixiuxiu.bean

class SignInBean {

    var isSign = 0
    var signConfigDto: SignInConfig? = null //签到配置
    /**
     * Starts as an empty list rather than null, so it can be iterated before anything is assigned.
     */
    var oneselfSignLogDto: List<SignInDateBean> = ArrayList()
    var signLogDto: List<OtherSignBean> = ArrayList()


    class SignInDateBean {
        var createTime = ""
    }

    class OtherSignBean {
        var persistentDays = 0
        var mobile = ""
    }


    class SignInConfig {
        var accumulativeNumber = 0
        var consequentNumber = 0
        var consequentGoodsName = ""
        var consequentSkuPic = ""
        var consequentSkuInfo: List<GoodSkuInfo> = ArrayList()
        var accumulativeGoodsName = ""
        var accumulativeSkuPic = ""
        var accumulativeSkuInfo: List<GoodSkuInfo> = ArrayList()
        var signRules = ""

        class GoodSkuInfo {
            var goodsId = 0
            var num = 0
            var skuId = 0
            /**
             * gainType starts at 1, unlike the other numeric fields, which start at 0.
             */
            var gainType = 1
            var name = ""
            var imgUrl = ""
        }
    }
}
