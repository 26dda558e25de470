/*
 * Binds each line of an order under confirmation into a row with product image, name, SKU text,
 * formatted price, points and quantity.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

class ConfirmOrderListAdapter(data: MutableList<ConfirmOrderDetailsBean.OrderDetailDto>?) :
        BaseQuickAdapter<ConfirmOrderDetailsBean.OrderDetailDto, BaseViewHolder>(R.layout.adapter_confirm_order_list, data) {

    /**
     * The pattern always gives two decimals and at least one integer digit, so 5 shows as "5.00"
     * and 0.5 as "0.50".
     */
    private val floatFormat = DecimalFormat("##0.00")

    override fun convert(helper: BaseViewHolder?, item: ConfirmOrderDetailsBean.OrderDetailDto?) {
        if (item != null && helper != null) {
            Glide.with(mContext).load(UrlCenter.BASE_IMG_URL + item.picUrl).into(helper.getView<ImageView>(R.id.mProductIcon))
            helper.setText(R.id.mProductName, item.goodName)
            helper.setText(R.id.mProductGg, item.skuInfo)
            helper.setText(R.id.mProductMoney, floatFormat.format(item.price.toFloat()))
            helper.setText(R.id.item_point, item.point.toString())
            // The quantity is prefixed with X, so 3 shows as "X3".
            helper.setText(R.id.mProductNum, "X${item.num}")
        }
    }
}
