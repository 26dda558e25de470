/*
 * Pairs a numeric category id with its name; equality and hashing compare both.
 */
package com.privetro.meixiuxiu.bean

data class BookCategoryBean(var id: Int, var name: String)
