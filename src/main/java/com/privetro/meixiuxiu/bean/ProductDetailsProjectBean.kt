/*
 * An immutable id, image, name and price record that Java serialization can carry.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class ProductDetailsProjectBean(
    val id: Int,
    val imageUrl: String,
    val name: String,
    val reservePrice: String
) : Serializable
