/*
 * Pairs an image URL string with an integer sort value.
 */
package com.privetro.meixiuxiu.bean

data class ImageBean(var url: String, var sort: Int)
