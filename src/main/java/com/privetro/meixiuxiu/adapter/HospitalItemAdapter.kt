/*
 * Lists city names and registers each title for child clicks. The host receives the tapped
 * position through the adapter's child-click listener.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.CityListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HospitalItemAdapter(data: MutableList<CityListBean>?) : BaseQuickAdapter<CityListBean, BaseViewHolder>(R.layout.item_address_city_layout, data) {
    override fun convert(helper: BaseViewHolder?, item: CityListBean?) {
        helper!!.setText(R.id.title, item!!.name)
                .addOnClickListener(R.id.title)
    }

}
