/*
 * Fills one service-provider row per list entry with that entry's name, mobile number and level
 * text.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.AdvancedServiceListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AdvancedServiceAdapter(data: List<AdvancedServiceListBean>?) : BaseQuickAdapter<AdvancedServiceListBean, BaseViewHolder>(R.layout.adapter_advanced_service_list, data) {


    override fun convert(helper: BaseViewHolder?, item: AdvancedServiceListBean?) {
        // A null holder or entry binds nothing, so a recycled row keeps whatever text it showed
        // before.
        if (helper != null && item != null) {
            helper.setText(R.id.item_name, item.name)
                    .setText(R.id.item_phone, item.mobile)
                    .setText(R.id.item_level, item.serviceProvideLevelText)
        }
    }

}
