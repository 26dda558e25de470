package com.privetro.meixiuxiu.bean

/**
 * Price and time are held as Strings, so parse them before arithmetic or comparison.
 */
data class SubsidiesDetailsBean(// 补贴详情
    var name:String, //专修描述
    var id:String, //专修ID
    var nickName:String, //预约人
    var reserveOrderNo:String, //预约单号
    var reservePrice:String, //预约价格
    var reserveTime:String //预约时间

)
