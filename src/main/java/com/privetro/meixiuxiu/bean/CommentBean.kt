/*
 * Holds one review's display data: avatar, name, star rating, date and text.
 */
package com.privetro.meixiuxiu.bean

data class CommentBean(
    var icon: String,
    var name: String,
    var starCount: Float,
    var date: String,
    var content: String
)
