/*
 * An immutable list-item record whose seven fields are all Strings, even the prices.
 */
package com.privetro.meixiuxiu.bean

data class ProductListBean(
        val icon: String,
        val title: String,
        val location: String,
        val locationKm: String,
        val price: String,
        val money: String,
        val ReservationCount: String
)
