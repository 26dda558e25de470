/*
 * Carries one service's details: hospital data, prices, reservation figures, star level, favourite
 * flag, comments and recommended items.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

/**
 * Serializable permits Java serialization, which succeeds only if every comment and recommended
 * element also serializes.
 */
data class ProductServiceDetailsBean(
    var address: String,
    var description: String,
    var hospitalId: Int,
    var hospitalLogoUrl: String,
    var hospitalName: String,
    var imageUrl: String,
    var name: String,
    var originPrice: Int,
    var price: String,
    var reserveNumber: Int,
    var reservePrice: String,
    var shortDesc: String,
    var starLevel: Int,
    var thumbImageUrl: String,
    var isFaved: Boolean,
    var comment: List<CommentProductDetailsBean>,
    var recommendeds: List<ProductDetailsProjectBean>
) : Serializable
