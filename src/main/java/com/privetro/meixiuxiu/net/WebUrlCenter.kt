package com.privetro.meixiuxiu.net

/**
 * 网页地址
 */
object WebUrlCenter {
    //代理商品
    var SERVICE_MERCHANT = UrlCenter.BASE_URL + "/h5/agent" + "?"
    //代理商团队
    var SERVICE_MERCHANT_TEAM =
        UrlCenter.BASE_URL.replace("/ht", "") + "/h5/agent/team" + "?"


}
