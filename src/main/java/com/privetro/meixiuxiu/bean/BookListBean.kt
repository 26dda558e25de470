/*
 * Holds one book summary: hospital, consumption price and date, note counts and cover image URL.
 */
package com.privetro.meixiuxiu.bean

data class BookListBean(
    var hospitalName: String,
    var name: String,
    var id: String,
    var consumePrice: Int,
    var consumeDate: String,
    var noteBookId: Int,
    var hospitalId: Int,
    var noteCount: Int,
    var noteDiaryCount: Int,
    var coverImageUrl: String
)
