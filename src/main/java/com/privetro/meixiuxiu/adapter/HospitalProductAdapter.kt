/*
 * Binds product cards with a struck-through original price, an image, name, description, a sales
 * count labelled 销量 and the current price prefixed with ￥.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Paint
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HospitalProductAdapter(data: MutableList<ProjectBean>) : BaseQuickAdapter<ProjectBean, BaseViewHolder>(R.layout.adapter_hospital_product, data) {
    override fun convert(helper: BaseViewHolder, item: ProjectBean) {
        val mTvIntegralItemPrice: TextView = helper.getView(R.id.mTvIntegralItemPrice)
        // The flags are assigned rather than OR-ed, so strike-through becomes the paint's only
        // flag. This is repeated on every bind because holders are reused.
        mTvIntegralItemPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        mTvIntegralItemPrice.setText(item.originPrice.toString())

        Glide.with(mContext).load(UrlCenter.BASE_IMG_URL + item.imageUrl)
                .into(helper.getView(R.id.mIvIntegralItemIcon))
        helper.setText(R.id.mTvIntegralItemTitle, item.name)
                .setText(R.id.mTvIntegralItemName, item.picDesc)
                .setText(R.id.mTvIntegralItemVolume, "销量" + item.reserveNumber)
                .setText(R.id.mTvYyj, "￥" + item.price)
    }
}
