/*
 * Pairs a category id with its display name.
 */
package com.privetro.meixiuxiu.bean

data class CategoryBean(var id: Int, var name: String)
