/*
 * Binds comments for the product details page: round avatar, nickname, content, score text, tinted
 * rating bar, a divider line and a three-column grid of at most nine images. It follows the same
 * steps as CommentListAdapter but uses a different layout and view ids, and it also applies a
 * per-position divider rule.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.CommentProductDetailsBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.SpaceItemDecoration
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jp.wasabeef.glide.transformations.CropCircleTransformation

class CommentProductDetailsListAdapter(data: List<CommentProductDetailsBean>?) :
        BaseQuickAdapter<CommentProductDetailsBean, BaseViewHolder>(R.layout.adapter_product_details_comment, data) {

    /**
     * Only the adapter from the most recent bind is kept here; each row's grid holds its own
     * adapter.
     */
    private lateinit var mImgAdapter: CommentListImgAdapter


    override fun convert(helper: BaseViewHolder?, item: CommentProductDetailsBean?) {

        if (helper != null && item != null) {

            Glide.with(mContext)
                    .load(UrlCenter.BASE_IMG_URL + item.avatar)
                    .apply(RequestOptions.bitmapTransform(CropCircleTransformation()))
                    .into(helper.getView<ImageView>(R.id.comment_details_icon))

            helper.setText(R.id.comment_details_title,item.nickName)
                    .setText(R.id.comment_details_content, item.content)
                    .setText(R.id.comment_details_star_tv,"${item.satisfactionStar}分")

            val ratingBar = helper.getView<RatingBar>(R.id.comment_details_star);
            val stars = ratingBar.progressDrawable as LayerDrawable;
            // Tints layer 2, which is the filled-star layer of a standard rating bar drawable. A
            // progress drawable that is not a LayerDrawable with three layers fails here.
            stars.getDrawable(2).setColorFilter(Color.parseColor("#FFC000"), PorterDuff.Mode.SRC_ATOP);
            ratingBar.rating = item.satisfactionStar// 添加分数



            // The divider is visible on every row except position 0, so it separates each comment
            // from the one above it.
            helper.setGone(R.id.comment_details_line,helper.position != 0)

            val recyclerView = helper.getView<RecyclerView>(R.id.comment_details_imgs)
            // With scrolling off, the image grid lays out fully inside the row and the outer list
            // handles all scrolling.
            val gridLayoutManager = object : GridLayoutManager(mContext, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            recyclerView.layoutManager = gridLayoutManager
            if (item.imageUrls.size > 0) {
                recyclerView.visibility = View.VISIBLE
                // A list of 10 URLs is cut to its first 9, and a list of exactly 9 is passed
                // whole.
                mImgAdapter = if (item.imageUrls.size > 9) {
                    CommentListImgAdapter(item.imageUrls.subList(0, 9))
                } else {
                    CommentListImgAdapter(item.imageUrls)
                }
                // This guard keeps recycled rows from adding another spacing decoration each time
                // they are rebound.
                if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(SpaceItemDecoration(3))
                recyclerView.adapter = mImgAdapter
            } else {
                recyclerView.visibility = View.GONE
            }

        }
    }
}
