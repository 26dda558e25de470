/*
 * Shows each image in a comment's grid by appending its path to the base image URL; a null path
 * leaves the recycled image view unchanged.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentListImgAdapter(data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_comment_list_img, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper != null && item != null) {
            Glide.with(mContext)
                    .load(UrlCenter.BASE_IMG_URL + item)
                    .into(helper.getView<ImageView>(R.id.ivCommentListImg))
        }
    }
}
