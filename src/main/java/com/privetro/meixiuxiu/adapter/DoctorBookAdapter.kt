/*
 * Binds an entry row with author name, content, time, a view count labelled 浏览数, a circular avatar
 * and up to two square preview images. The square size comes from the screen width, and the images
 * go into two fixed ImageViews.
 */
package com.privetro.meixiuxiu.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.DoctorBookListBean
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DoctorBookAdapter(data: MutableList<DoctorBookListBean>?) : BaseQuickAdapter<DoctorBookListBean, BaseViewHolder>(R.layout.adapter_doctor_book_item, data) {
    override fun convert(helper: BaseViewHolder?, item: DoctorBookListBean?) {
        helper!!.setText(R.id.tv_name, item!!.userName)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.createTime)
                .setText(R.id.tv_view_count, "浏览数 ${item.readCount}")
        val options = RequestOptions().circleCrop()
        Glide.with(mContext).load(item.avatar).apply(options).into(helper.getView(R.id.img))
        val rv = helper.getView<RecyclerView>(R.id.rv_bookimg)
        val layoutManager = GridLayoutManager(mContext, 2)
        // Only the first two URLs are kept: a list of 5 keeps indices 0 and 1, and a list of 1
        // keeps its single entry.
        val listdata = if (item.imageUrl.size > 2) {
            item.imageUrl.toMutableList().subList(0, 2)
        } else {
            item.imageUrl.toMutableList()
        }
        val imageONE = helper.getView<ImageView>(R.id.iv_bookimg_one)
        val imageTWO = helper.getView<ImageView>(R.id.iv_bookimg_two)
        // 32 + 73 + 26 = 131 dp is taken off the screen width. At density 3 on a 1080 px screen
        // that leaves 1080 − 393 = 687 px, so each image is 687 / 2 = 343 px square.
        val screenW = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f + 73 + 26)
        val iVoneP = imageONE.layoutParams as ConstraintLayout.LayoutParams
        iVoneP.width = screenW / 2
        iVoneP.height = screenW / 2
        val iVtwoP = imageTWO.layoutParams as ConstraintLayout.LayoutParams
        iVtwoP.width = screenW / 2
        iVtwoP.height = screenW / 2
        // The changed params are assigned back so that each view lays itself out again at the new
        // size.
        imageONE.layoutParams = iVoneP
        imageTWO.layoutParams = iVtwoP
        // The corner radius is 8 pixels, not dp.
        val multi = RoundedCorners(8)
        val oneOptions = RequestOptions()
        oneOptions.placeholder(R.drawable.icon_add_book)
        oneOptions.error(R.drawable.icon_add_book)
        oneOptions.centerCrop()
        oneOptions.transform(multi)

        // getOrNull gives null when fewer than two URLs exist, and Glide then shows icon_add_book
        // in that slot.
        Glide.with(mContext).load(listdata.getOrNull(0)).apply(oneOptions).into(imageONE)
        Glide.with(mContext).load(listdata.getOrNull(1)).apply(oneOptions).into(imageTWO)
    }
}
