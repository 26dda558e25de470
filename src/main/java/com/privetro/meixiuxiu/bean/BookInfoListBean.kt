/*
 * Holds one note entry with its day, text, creation time and attached images.
 */
package com.privetro.meixiuxiu.bean

data class BookInfoListBean(
    var day: Int,
    var id: Int,
    var content: String,
    var createTime: String,
    var noteImageDtos: List<NoteImageDto>
) {
    data class NoteImageDto(
        var id: Int,
        var url: String,
        var params: List<Params>
    ) {
        /**
         * Params carry only an id.
         */
        data class Params(
            var id: Int
        )
    }
}
