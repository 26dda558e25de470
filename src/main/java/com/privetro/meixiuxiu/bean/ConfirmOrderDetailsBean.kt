/*
 * Holds the figures of an order awaiting confirmation: amounts, points, coupons, delivery address
 * and ordered lines. It is one Serializable value whose nested types are Serializable too, so the
 * whole object can go through Java serialization.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class ConfirmOrderDetailsBean(

    var discountAmt:Float,
    var freight:Int,
    var goodAmt:Float,
    var payAmt:Float,
    var pointAmt:Float,
    var pointForGold:Float,
    var voucherDtoListSize:Int,
    var proportion:Int,
    var userPoint:Int,
    var voucherDetailDtoList:MutableList<CouponBean>?,
    var orderAddressDto: OrderAddressDto,
    var orderDetailDtoList:MutableList<OrderDetailDto>,
    var userCoin:Float

):Serializable{

    /**
     * Delivery address of the order; unlike the coupon list, it is not nullable.
     */
    data class OrderAddressDto(
        var address:String,
        var addressId:Int,
        var mobileNumber:String,
        var name:String
    ):Serializable

    /**
     * One ordered line; point, price and skuId are held as strings rather than numbers.
     */
    data class OrderDetailDto(
        var goodName:String,
        var goodsId:Int,
        var num:Int,
        var picUrl:String,
        var point:String,
        var price:String,
        var skuId:String,
        var skuInfo:String
    ):Serializable


}
