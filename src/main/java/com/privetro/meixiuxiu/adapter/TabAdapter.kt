/*
 * Binds each tab label and marks it selected when checkState is 0; any other value leaves it
 * unselected, so the view's selected state drives its look.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.TabModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * tab适配器
 */
class TabAdapter(list: MutableList<TabModel.DataBean>?) :
    BaseQuickAdapter<TabModel.DataBean, BaseViewHolder>(R.layout.item_tab_layout, list) {

    override fun convert(helper: BaseViewHolder, item: TabModel.DataBean) {
        helper.setText(R.id.tab_tv, item.value)
        val tab_tv = helper.getView<TextView>(R.id.tab_tv)
        tab_tv.isSelected = item.checkState == 0
    }
}
