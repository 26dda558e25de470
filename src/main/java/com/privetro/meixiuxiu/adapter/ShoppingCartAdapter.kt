/*
 * Binds each cart entry to a row: name, price and points scaled by quantity, image, selection
 * state, a property summary, and a quantity field with plus and minus controls. Taps on the
 * selector and on both controls go to the adapter's child-click listener. A text watcher on the
 * quantity field keeps plus enabled below stock and minus enabled above 1 while the text changes.
 */
package com.privetro.meixiuxiu.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.RadioButton
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ShoppingCartBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

class ShoppingCartAdapter(data: List<ShoppingCartBean>?) : BaseQuickAdapter<ShoppingCartBean, BaseViewHolder>(R.layout.adapter_shopping, data) {

    /**
     * Always shows two decimals, e.g. 12.5 becomes 12.50.
     */
    private val floatFormat: DecimalFormat = DecimalFormat("##0.00")

    override fun convert(helper: BaseViewHolder, item: ShoppingCartBean) {
        helper.setText(R.id.sc_title, item.goodName)
                .setText(R.id.sc_price, "￥" + floatFormat.format(item.realPrice.toFloat() * item.num).toString())
                .setText(R.id.sc_point, "" + (item.point * item.num).toString())
        Glide.with(mContext).load(UrlCenter.BASE_IMG_URL + item.picUrl).into(helper.getView(R.id.sc_icon))
        val sc_select = helper.getView<RadioButton>(R.id.sc_select)
        sc_select.isChecked = item.isSelect
        helper.addOnClickListener(R.id.sc_select).addOnClickListener(R.id.sc_jia).addOnClickListener(R.id.sc_jian)
        val sc_sum = helper.getView<TextView>(R.id.sc_sum)
        val sc_jia = helper.getView<TextView>(R.id.sc_jia)
        val sc_jian = helper.getView<TextView>(R.id.sc_jian)
        (sc_sum.getTag(R.id.sc_sum) as? TextWatcher)?.let { sc_sum.removeTextChangedListener(it) }
        sc_sum.text = item.num.toString()
        // With num 1 and stock 5, only plus is enabled.
        sc_jia.isEnabled = item.num < item.stock
        sc_jian.isEnabled = item.num > 1
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val num = s.toString().toInt()
                sc_jia.isEnabled = num < item.stock
                sc_jian.isEnabled = num > 1
            }

        }
        sc_sum.addTextChangedListener(watcher)
        // Kept under this tag so the next bind of this view can find and remove it.
        sc_sum.setTag(R.id.sc_sum, watcher)
        // Each property renders as "name : value" followed by two spaces; an empty list leaves the
        // text blank.
        val buffer = StringBuffer()
        for (property in item.properties) {
            buffer.append(property.propertiesName)
            buffer.append(" : ")
            buffer.append(property.propertiesValue)
            buffer.append("  ")
        }
        helper.setText(R.id.sc_property_value, buffer.toString())

        // In this library setGone's flag means visible, so lower_tv shows only when state is 0.
        if (item.state == 0) {
            helper.setGone(R.id.lower_tv, true)
        } else {
            helper.setGone(R.id.lower_tv, false)
        }
    }
}
