/*
 * Binds one money record row with title, date, amount and a sign chosen from fh.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.FlowRecordBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FlowRecordAdapter(data: MutableList<FlowRecordBean>?) : BaseQuickAdapter<FlowRecordBean, BaseViewHolder>(R.layout.adapter_flow_record, data) {
    override fun convert(helper: BaseViewHolder?, item: FlowRecordBean?) {
        helper!!.setText(R.id.fr_title, item!!.title)
                .setText(R.id.fr_date, item.date)
                .setText(R.id.fr_fh, if (item.fh == 0) "+" else "-")
                .setText(R.id.fr_money, item.money)
    }
}
