/*
 * Binds home-page cards: a cover with rounded top corners, content and project text, author name,
 * like count and like icon, and a circular avatar. The like area is registered so taps on it reach
 * the adapter's child-click listener.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.HomeBookListBean
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 首页 本子 adapter
 */
class HomeBookAdapter(data: MutableList<HomeBookListBean>?) : BaseQuickAdapter<HomeBookListBean, BaseViewHolder>(R.layout.home_book_item, data) {
    /**
     * Built once per adapter and shared by every row. It center-crops first, then rounds only the
     * top corners with an 8 dp radius converted to pixels and a margin of 0.
     */
    private val bannerTransformation = MultiTransformation<Bitmap>(
            CenterCrop(),
            RoundedCornersTransformation(DisplayUtil.dip2px(8f), 0, RoundedCornersTransformation.CornerType.TOP))

    override fun convert(helper: BaseViewHolder, item: HomeBookListBean) {

        Glide.with(mContext).load(item.coverImgUrl).apply(RequestOptions.bitmapTransform(bannerTransformation)
                .error(R.drawable.bg_load)
                .placeholder(R.drawable.bg_load)).into(helper.getView(R.id.mIvPerson))
        helper.setText(R.id.mBookTitle, item.content)
                .setText(R.id.mProject, item.name)
                .setText(R.id.mName, item.userName)
                .setText(R.id.mIvlikeNum, item.likeCount)
        // An empty or null project name hides its label. setVisible uses INVISIBLE, so the label
        // keeps its space.
        if (TextUtils.isEmpty(item.name)) {
            helper.setVisible(R.id.mProject, false)
        } else {
            helper.setVisible(R.id.mProject, true)
        }
        // Only the exact string "1" counts as liked; any other value shows the plain icon.
        if (item.isLike.equals("1")) {
            helper.setImageResource(R.id.mIvlike, R.drawable.icon_book_like_pre)
        } else {
            helper.setImageResource(R.id.mIvlike, R.drawable.icon_book_like)
        }
        Glide.with(mContext).load(item.avatar).apply(RequestOptions.circleCropTransform()).into(helper.getView(R.id.mIcon))
        // Taps on ll_like go to the adapter's item-child click listener instead of the row click.
        helper.addOnClickListener(R.id.ll_like)
    }
}
