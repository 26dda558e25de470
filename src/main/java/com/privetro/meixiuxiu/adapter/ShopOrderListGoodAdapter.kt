/*
 * Renders each good of an order as a row of tag chips built in code, a rounded thumbnail, and
 * name, sku, unit price and quantity text. The tags are rebuilt from scratch on each bind. The
 * image loads only when imageUrl is non-empty, with UrlCenter.BASE_IMG_URL put in front of it.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ShopOrderListBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.privetro.meixiuxiu.utils.ResourcesUtil
import com.privetro.meixiuxiu.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.jetbrains.anko.backgroundDrawable

/**
 * @Description 商城订单商品列表适配器
 */
class ShopOrderListGoodAdapter(data: List<ShopOrderListBean.GoodInfo>) : BaseQuickAdapter<ShopOrderListBean.GoodInfo, BaseViewHolder>(R.layout.adapter_shop_order_list_good, data) {

    override fun convert(helper: BaseViewHolder?, item: ShopOrderListBean.GoodInfo?) {
        if (helper != null && item != null) {
            val llShopOrderListTag = helper.getView<LinearLayout>(R.id.llShopOrderListTag)//标签
            // Removing the old children first stops tags from a recycled row piling up alongside
            // the new item's tags.
            llShopOrderListTag.removeAllViews()
            item.tag.forEach {
                val textView = TextView(mContext)

                textView.text = it.name
                textView.gravity = Gravity.CENTER
                textView.setTextColor(Color.parseColor("#F8617C"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9f)
                textView.backgroundDrawable =ResourcesUtil.getDrawable(R.drawable.bg_shop_order_list_red)
                textView.setPadding(DisplayUtil.dip2px(6F),0,DisplayUtil.dip2px(6F),0)
                // Each chip is as wide as its text and has a fixed height of 14 passed through
                // dip2px.
                val marginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DisplayUtil.dip2px(14F)))

                // Only chips after the first get a start margin, so the row starts flush; three
                // tags get margins of 0, 16 and 16 before dip2px conversion.
                if (llShopOrderListTag.childCount>0){
                    marginLayoutParams.marginStart = DisplayUtil.dip2px(16F)
                }
                llShopOrderListTag.addView(textView,marginLayoutParams)
            }


            // With an empty imageUrl the load is skipped and the ImageView is left as it was.
            if (!StringUtils.isEmpty(item.imageUrl)) {
                // The application context ties the request to the app instead of to a single
                // screen's lifecycle.
                Glide.with(mContext.applicationContext)
                        .load(UrlCenter.BASE_IMG_URL + item.imageUrl)
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(RoundedCornersTransformation(DisplayUtil.dip2px(5F), 0)))
                                .error(R.drawable.bg_def_color)
                                .placeholder(R.drawable.bg_def_color))
                        .into(helper.getView<ImageView>(R.id.ivShopOrderListIcon))
            }
            // Price and quantity get ¥ and X prefixes; unitPrice 99 and num 2 show as ¥99 and X2.
            helper.setText(R.id.tvShopOrderListName, item.goodName)//商品名称
                    .setText(R.id.tvShopOrderListSku, item.skuInfo)//sku
                    .setText(R.id.tvShopOrderListUnitMoney, "¥"+item.unitPrice)//价格
                    .setText(R.id.tvShopOrderListUnitNumber, "X"+item.num)//售卖数量

        }
    }
}
