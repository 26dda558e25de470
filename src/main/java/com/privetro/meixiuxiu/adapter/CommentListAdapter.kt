/*
 * Binds each product comment into a row with a tinted star rating, score text, round avatar, name,
 * date, content and a three-column grid of up to nine attached images. The grid is a nested
 * RecyclerView that gets a new non-scrolling layout manager and a new CommentListImgAdapter on
 * every bind, so the outer list does all the scrolling.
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

class CommentListAdapter(data: List<CommentProductDetailsBean>?) :
        BaseQuickAdapter<CommentProductDetailsBean, BaseViewHolder>(R.layout.adapter_comment_list, data) {

    /**
     * Holds only the image adapter made by the latest bind; each row's grid keeps its own adapter
     * through recyclerView.adapter.
     */
    private lateinit var mImgAdapter: CommentListImgAdapter


    override fun convert(helper: BaseViewHolder?, item: CommentProductDetailsBean?) {

        if (helper != null && item != null) {

            val ratingBar = helper.getView<RatingBar>(R.id.comment_star);
            val stars = ratingBar.progressDrawable as LayerDrawable;
            // Layer 2 of a standard rating bar drawable is the filled-star layer. A progress
            // drawable that is not a LayerDrawable with at least three layers fails on the cast or
            // the index.
            stars.getDrawable(2).setColorFilter(Color.parseColor("#FFC000"), PorterDuff.Mode.SRC_ATOP);
            ratingBar.rating = item.satisfactionStar
            helper.setText(R.id.comment_pf,"${item.satisfactionStar}分")

            Glide.with(mContext)
                    .load(UrlCenter.BASE_IMG_URL + item.avatar)
                    .apply(RequestOptions.bitmapTransform(CropCircleTransformation()))
                    .into(helper.getView<ImageView>(R.id.comment_icon))
            helper.setText(R.id.comment_name,item.nickName)
            helper.setText(R.id.comment_date,item.createTime)
            helper.setText(R.id.comment_content, item.content)

            val recyclerView = helper.getView<RecyclerView>(R.id.comment_recycler)
            // Turning off scrolling in both directions makes the grid lay out all of its rows
            // inside the item.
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
                // More than nine URLs are cut to the first nine, so 12 images show as three rows
                // of three.
                mImgAdapter = if (item.imageUrls.size > 9) {
                    CommentListImgAdapter(item.imageUrls.subList(0, 9))
                } else {
                    CommentListImgAdapter(item.imageUrls)
                }
                // The count check keeps a recycled row from adding another spacing decoration on
                // each rebind.
                if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(SpaceItemDecoration(3))
                recyclerView.adapter = mImgAdapter
            } else {
                recyclerView.visibility = View.GONE
            }

        }
    }
}
