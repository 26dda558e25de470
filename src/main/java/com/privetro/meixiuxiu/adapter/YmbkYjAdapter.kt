/*
 * Binds selectable items: the selected item gets a pink background with white text, and the others
 * a white background with grey text.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.YmbkYjBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class YmbkYjAdapter(data: MutableList<YmbkYjBean>?) :
    BaseQuickAdapter<YmbkYjBean, BaseViewHolder>(R.layout.adapter_ymbk_yj, data) {
    override fun convert(helper: BaseViewHolder, item: YmbkYjBean) {
        val idYmbkYjRoot = helper.getView<ConstraintLayout>(R.id.id_ymbk_yj_root)
        val idYmbkTv = helper.getView<TextView>(R.id.id_ymbk_tv)
        // Both branches set background and text color so a recycled row never keeps another item's
        // colors.
        if (item.isSelect) {
            idYmbkYjRoot.setBackgroundColor(Color.parseColor("#FF6B90"))
            idYmbkTv.setTextColor(Color.WHITE)
        } else {
            idYmbkYjRoot.setBackgroundColor(Color.WHITE)
            idYmbkTv.setTextColor(Color.parseColor("#A2A2A2"))
        }
        idYmbkTv.text = item.name
    }
}
