/*
 * Shows each AreaCityBean's name as a row title and registers the title as a child click target,
 * so selection arrives through OnItemChildClickListener.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.AreaCityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyAddress1Adapter(strings: List<AreaCityBean>?) : BaseQuickAdapter<AreaCityBean, BaseViewHolder>(R.layout.item_address_city_layout, strings) {
    override fun convert(helper: BaseViewHolder?, item: AreaCityBean?) {
        helper!!.setText(R.id.title,item!!.name)
                .addOnClickListener(R.id.title)
    }
}
