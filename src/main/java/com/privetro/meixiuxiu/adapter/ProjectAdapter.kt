/*
 * Binds project rows in two modes. With the default layout, no checkbox is touched. With a
 * caller-supplied layout, isCheckFlag is set, and the checkbox shows item.isCheck, is visible only
 * while isEditFlag is true, and reports taps through the child-click listener. The distance text
 * is shown with a " km" suffix only when distance is non-empty. Both prices are formatted through
 * ScaleFormatUtil with the "0.0" pattern, and the original price is struck through.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Paint
import android.support.annotation.LayoutRes
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.bean.ScaleFormatUtil
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProjectAdapter : BaseQuickAdapter<ProjectBean, BaseViewHolder> {

    /**
     * Read on each bind, so a change only shows on rows bound after it.
     */
    var isEditFlag = false
    var isCheckFlag = false
    /**
     * Leaves isCheckFlag false, so the checkbox is never updated in this mode.
     */
    constructor(data : MutableList<ProjectBean>?) : super(R.layout.adapter_project_item, data) {}
    constructor(@LayoutRes layoutResId: Int, data: List<ProjectBean>?) : super(layoutResId, data){
        isCheckFlag = true
    }

    override fun convert(helper: BaseViewHolder?, item: ProjectBean?) {
        if (helper != null && item != null) {
            if (isCheckFlag) {
                helper.setChecked(R.id.rbProjectItemCheck, item.isCheck)
                // BaseViewHolder.setGone shows the view when the flag is true and sets it GONE
                // otherwise, so the checkbox appears only in edit mode.
                helper.setGone(R.id.rbProjectItemCheck, isEditFlag)
                // item.isCheck is not changed here; the click handler has to update it and rebind.
                helper.addOnClickListener(R.id.rbProjectItemCheck)
            }

            //给textview添加水平线
            val tv = helper.getView<TextView>(R.id.tvProjectItemCostPrice)
            val paint = tv.getPaint();
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            Glide.with(mContext)
                .load(UrlCenter.BASE_IMG_URL + item.imageUrl)
                .into(helper.getView<ImageView>(R.id.ivProjectItemIcon))

            helper.setText(R.id.tvProjectItemTitle, item.name)

            // An empty or null distance hides the view instead of showing a bare " km".
            if (!TextUtils.isEmpty(item.distance)) {
                helper.setGone(R.id.tvProjectItemDistance, true)
                helper.setText(R.id.tvProjectItemDistance, item.distance + " km")
            } else {
                helper.setGone(R.id.tvProjectItemDistance, false)
            }
            helper.setText(R.id.tvProjectItemAddress, item.hospitalName)
                .setText(R.id.tvProjectItemCostPrice, ScaleFormatUtil.scaleFormat(item.originPrice,"0.0"))
                .setText(R.id.tvProjectItemDiscountPrice, ScaleFormatUtil.scaleFormat(item.price,"0.0"))
                .setText(R.id.tvProjectItemDiscountPeople, item.reserveNumber.toString() + "人")
        }
    }

}
