/*
 * Groups per-goods comment entries, each with its own image list, under a single order identifier.
 */
package com.privetro.meixiuxiu.bean

data class AddCommentJson(
        var orderId: Int,
        var commentList: List<CommentDetailRequestModel>
) {

    /**
     * The Int hasImage flag is stored separately from imageList, and the rating is a Float star
     * value.
     */
    data class CommentDetailRequestModel(
            var content: String,
            var goodsId: Int,
            var hasImage: Int,
            var imageList: List<CommentImageRequestModel>,
            var satisfactionStar: Float
    ) {

        data class CommentImageRequestModel(
                var imageUrl: String
        )
    }

}
