/*
 * Holds one shopping cart entry as a Serializable data class with name/value property pairs.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class ShoppingCartBean(
    var isSelect: Boolean,
    var allOriginPrice: Float,
    var allPoint: Float,
    var allRealPrice: Float,
    var goodsId: Int,
    var isFav: Int,
    var num: Int,
    var point: Float,
    var shoppingCartId: Int,
    var skuId: Int,
    var state: Int,
    var stock: Int,
    var originPrice: String,
    var goodName: String,
    var picUrl: String,
    var realPrice: String,
    var properties :List<Property>
) : Serializable {

    /**
     * Property is Serializable too, since Java serialization of an entry with a non-empty
     * properties list would otherwise fail.
     */
    data class Property(
        var propertiesName: String,
        var propertiesValue: String
    ):Serializable
}
