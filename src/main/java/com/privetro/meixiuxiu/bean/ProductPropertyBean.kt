/*
 * Pairs a product's variant records with its property list; each Sku holds one variant's prices,
 * stock, picture and property text.
 */
package com.privetro.meixiuxiu.bean

data class ProductPropertyBean(
    var skuInfoLists: List<Sku>,
    var propertyLists: List<PropertyBean>
) {
    data class Sku(
        var skuId: Int,
        var goodCode: String,
        var originPrice: Float,
        var point: Float,
        var realPrice: Float,
        var picUrl: String,
        var stock: Int,
        var propertiesNames: String,
        var propertiesValues: String
    )
}
