/*
 * Shows each CityListBean's areaname as a row title and registers the title as a child click
 * target, so selection arrives through OnItemChildClickListener.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.CityListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyAddressAdapter(data: MutableList<CityListBean>?) : BaseQuickAdapter<CityListBean, BaseViewHolder>(R.layout.item_address_city_layout, data) {
    override fun convert(helper: BaseViewHolder?, item: CityListBean?) {
        helper!!.setText(R.id.title,item!!.areaname)
                .addOnClickListener(R.id.title)
    }
}
