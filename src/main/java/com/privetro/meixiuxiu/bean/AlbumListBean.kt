/*
 * Groups images under a year string; each image has an id, a URL and a list of Params holding only
 * an id.
 */
package com.privetro.meixiuxiu.bean

data class AlbumListBean(
    var year: String,
    var data: List<ImageData>,
) {

    data class ImageData(
        var id: Int,
        var url: String,
        var params: List<Params>,
    ) {

        data class Params(
            var id: Int
        )
    }

}
