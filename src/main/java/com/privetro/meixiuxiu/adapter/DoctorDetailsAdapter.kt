/*
 * Shows each string of the list as the text of one row, with no further formatting or click
 * handling.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DoctorDetailsAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_doctor_details, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.setText(R.id.item_data, item)
    }
}
