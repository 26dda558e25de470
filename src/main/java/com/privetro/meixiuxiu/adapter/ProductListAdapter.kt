/*
 * Binds product list rows. The icon is loaded directly from item.icon, with no base URL prefix.
 * Title, location, distance, prices and reservation count are set as text. The original price is
 * struck through, and the bottom divider is hidden on the last row.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ProductListBean
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductListAdapter(data: List<ProductListBean>?) : BaseQuickAdapter<ProductListBean, BaseViewHolder>(R.layout.adapter_product_list,data){
    override fun convert(helper: BaseViewHolder?, item: ProductListBean?) {
        var builder:RequestBuilder<Drawable> = Glide.with(mContext)
            .load(item!!.icon)
        builder.into(helper!!.getView<ImageView>(R.id.product_icon))
        helper.setText(R.id.product_title,item.title)
        helper.setText(R.id.product_location,item.location)
        helper.setText(R.id.product_location_km,item.locationKm)
        helper.setText(R.id.product_price,item.price)
        helper.setText(R.id.product_money,item.money)
        helper.setText(R.id.product_count,item.ReservationCount)
        //给textview添加水平线
        val tv = helper.getView<TextView>(R.id.product_price)
        var paint = tv.getPaint();
        // setFlags replaces the whole flag set of the TextView's paint rather than adding to it.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // With 5 items, only the row at position 4 hides the divider.
        if (helper.position== data.size-1){
            helper.setVisible(R.id.product_line,false)
        }else{
            helper.setVisible(R.id.product_line,true)
        }


    }


}
