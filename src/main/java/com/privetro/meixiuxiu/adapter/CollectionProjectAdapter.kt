/*
 * Binds each collected project into a row with a rounded image, title, distance, hospital name,
 * struck-through original price, discounted price and reservation count. The isEditFlag field, set
 * by the owner, switches every row between browsing and editing layouts as rows are bound. Clicks
 * on the check box reach the owner through the adapter's child-click listener.
 */
package com.privetro.meixiuxiu.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.CollectionProjectBean
import com.privetro.meixiuxiu.bean.ScaleFormatUtil
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.privetro.meixiuxiu.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CollectionProjectAdapter(data: List<CollectionProjectBean>?) :
        BaseQuickAdapter<CollectionProjectBean, BaseViewHolder>(R.layout.adapter_collection_project_item, data) {

    /**
     * When true, every row shows its check box and removes viewRight; when false, the reverse. The
     * flag only affects rows bound afterwards, so the owner must refresh the list after changing
     * it.
     */
    var isEditFlag = false

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: CollectionProjectBean?) {
        if (helper != null && item != null) {
            helper.setChecked(R.id.rbProjectItemCheck, item.isCheck)
            helper.setGone(R.id.rbProjectItemCheck, isEditFlag)
            helper.setGone(R.id.viewRight, !isEditFlag)
            helper.addOnClickListener(R.id.rbProjectItemCheck)

            val tvProjectItemCostPrice = helper.getView<TextView>(R.id.tvProjectItemCostPrice)
            // Assigning flags replaces all of the paint's flags with strikethrough alone, rather
            // than adding strikethrough to the existing flags.
            tvProjectItemCostPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//中划线
            Glide.with(mContext)
                    .load(UrlCenter.BASE_IMG_URL + item.image)
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(RoundedCornersTransformation(DisplayUtil.dip2px(10f), 0))))
                    .into(helper.getView<ImageView>(R.id.ivProjectItemIcon))
            helper.setText(R.id.tvProjectItemTitle, item.plasticName)
            // An empty distance shows a bare "0" with no unit; otherwise the unit is appended, so
            // "3.2" shows as "3.2 km".
            helper.setText(R.id.tvProjectItemDistance, if (StringUtils.isEmpty(item.distance)) {
                "0"
            } else {
                "${item.distance} km"
            })
            helper.setText(R.id.tvProjectItemAddress, item.hospitalName)
            helper.setText(R.id.tvProjectItemCostPrice, ScaleFormatUtil.scaleFormat(item.originPrice.toDouble(), "0.0"))
            helper.setText(R.id.tvProjectItemDiscountPrice, ScaleFormatUtil.scaleFormat(item.price.toDouble(), "0.0"))
            helper.setText(R.id.tvProjectItemDiscountPeople, "${item.reserveNumber}人")
        }
    }


}
