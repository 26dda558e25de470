/*
 * Shows one property value per grid cell and styles the cell by its isSelect flag, which
 * PropertyAdapter sets before it redraws the grid.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Color
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.PropertyBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PropertyValueAdapter(data: List<PropertyBean.PropertyValueBean>?) : BaseQuickAdapter<PropertyBean.PropertyValueBean, BaseViewHolder>(R.layout.adapter_property_value, data) {

    override fun convert(helper: BaseViewHolder?, item: PropertyBean.PropertyValueBean?) {
        val tc1 = helper!!.getView<TextView>(R.id.tc1)
        tc1.text = item!!.propertiesValue
        // Both branches set the background and the text color, so a recycled cell never keeps the
        // other state's styling.
        if (item.isSelect) {
            tc1.setBackgroundResource(R.drawable.popup_tc_select_bg)
            tc1.setTextColor(Color.parseColor("#F64867"))
        } else {
            tc1.setBackgroundResource(R.drawable.popup_tc_un_select_bg)
            tc1.setTextColor(Color.parseColor("#dddddd"))
        }
    }

}
