/*
 * Carries one product comment with its image URLs, like count and star rating, and is Serializable
 * so the whole object can be written out in one piece.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class CommentProductDetailsBean(
    var id: Int,
    var avatar: String,
    var nickName: String,
    var content: String,
    var createTime: String,
    var imageUrls: List<String>,
    var likeCount: Int,
    var satisfactionStar: Float
) : Serializable
