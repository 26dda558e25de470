/*
 * Holds one list entry: ids, cover image URLs, like flag and count as strings, avatar, user name,
 * content and name.
 */
package com.privetro.meixiuxiu.bean

data class HomeBookListBean(
    var id: Int,
    var plasticId: String,
    var diaryId: Int,
    var coverImgUrl: String,
    var coverUrl: String,
    var isLike: String,
    var likeCount: String,
    var avatar: String,
    var userName: String,
    var content: String,
    var name: String
)
