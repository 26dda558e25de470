/*
 * Data class pairing goodsSkuId with num, both kept as strings rather than numbers.
 */
package com.privetro.meixiuxiu.bean

data class FreightBody(
    var goodsSkuId: String,
    var num: String
)
