/*
 * Lists express tracking entries in adapter_order_details_logistics rows, showing each entry's
 * context text and time.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ShopOrderDetailsBean
import com.privetro.meixiuxiu.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LogisticsProgressAdapter(data: MutableList<ShopOrderDetailsBean.ExpressInfo.Info>?)
    :BaseQuickAdapter<ShopOrderDetailsBean.ExpressInfo.Info,BaseViewHolder>(R.layout.adapter_order_details_logistics,data){
    override fun convert(helper: BaseViewHolder?, item: ShopOrderDetailsBean.ExpressInfo.Info?) {
        if(helper != null && item != null){
           // An entry with an empty time counts as no tracking data: placeholder text replaces the
           // context, and the date is blanked so a recycled row shows no old time.
           if (StringUtils.isEmpty(item.time)){ helper.setText(R.id.tvLogisticsItemName, "暂无物流信息")
               .setText(R.id.tvLogisticsItemDate,  "")
           }else{
               helper.setText(R.id.tvLogisticsItemName, item.context)
                   .setText(R.id.tvLogisticsItemDate,  item.time)
           }

        }
    }
}
