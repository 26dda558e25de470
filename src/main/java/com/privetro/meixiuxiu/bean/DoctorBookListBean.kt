/*
 * Holds one listed entry: author, content, raw and formatted read counts, and images.
 */
package com.privetro.meixiuxiu.bean

/**
 * Generated equals and hashCode compare imageUrl by array reference, not contents.
 */
data class DoctorBookListBean(
    var createTime: String,
    var name: String,
    var id: Int,
    var diaryId: Int,
    var content: String,
    var avatar: String,
    var userId: Int,
    var userName: String,
    // 阅读量(原始值)
    var readCount: Int,
    //图片
    var imageUrl: Array<String> = emptyArray(),
    // 阅读量（“1w”等修饰值）
    var readCountSt: String

)
