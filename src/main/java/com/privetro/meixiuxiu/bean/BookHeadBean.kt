/*
 * Nests image entries in the head record and parameter entries in each image; data classes compare
 * all properties.
 */
package com.privetro.meixiuxiu.bean

data class BookHeadBean(var id: Int, var nickName: String, var avatarImgUrl: String,
                        var count: String, var createTime: String, var noteImageDto: List<NoteImageDto>) {
    data class NoteImageDto(var id: Int, var url: String, var params: List<NoteImageDto.Params>) {
        data class Params(var id: Int)
    }
}
