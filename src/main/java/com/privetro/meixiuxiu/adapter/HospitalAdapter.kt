/*
 * Binds hospital rows with name, address, a level shown with the suffix 级, a yellow-tinted star
 * rating and a list image from the image base URL.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.widget.RatingBar
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.HospitalBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HospitalAdapter(data: MutableList<HospitalBean>?) : BaseQuickAdapter<HospitalBean, BaseViewHolder>(R.layout.adapter_hospital, data) {
    override fun convert(helper: BaseViewHolder?, item: HospitalBean?) {
        helper!!.setText(R.id.hosp_title, item!!.name)
                .setText(R.id.hosp_location, item.address)
                .setText(R.id.hosp_level_tv, "${item.vipLevel}级")

        val ratingBar: RatingBar = helper.getView(R.id.hosp_star)
        // The cast fails unless the bar's progress drawable is a LayerDrawable. Layer 2 is tinted
        // #FFC000 with SRC_ATOP, so only that layer's stars change color.
        val ratingDrawable = ratingBar.progressDrawable as LayerDrawable
        ratingDrawable.getDrawable(2)
                .setColorFilter(Color.parseColor("#FFC000"), PorterDuff.Mode.SRC_ATOP)
        // The rating is taken straight from starLevel, so a value of 3.5 fills three and a half
        // stars if the bar's step size allows halves.
        ratingBar.rating = item.starLevel

        Glide.with(mContext).load(UrlCenter.BASE_IMG_URL + item.listImage)
                .into(helper.getView(R.id.hosp_icon))
    }
}
