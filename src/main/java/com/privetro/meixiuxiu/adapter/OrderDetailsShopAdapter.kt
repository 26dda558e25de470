/*
 * Binds one ordered product per row: a rounded thumbnail and the product's name, SKU, unit price,
 * quantity and points. The image path is appended to UrlCenter.BASE_IMG_URL. Glide rounds the
 * corners by 5dp converted to pixels, and shows bg_def_color while loading and on failure. When
 * the helper or the item is null, nothing is bound, and a recycled row keeps whatever it showed
 * before.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ShopOrderDetailsBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**订单详情-商品
 */
class OrderDetailsShopAdapter(data: List<ShopOrderDetailsBean.GoodInfo>?) :
    BaseQuickAdapter<ShopOrderDetailsBean.GoodInfo, BaseViewHolder>(R.layout.adapter_order_details_shop, data) {
    override fun convert(helper: BaseViewHolder?, item: ShopOrderDetailsBean.GoodInfo?) {
        if (helper != null && item != null) {
            //商品图片
            val icon = helper.getView<ImageView>(R.id.ivOrderDetailsItemIcon)
            // The application context ties the Glide request to the app's lifecycle instead of the
            // hosting screen's.
            Glide.with(mContext.applicationContext)
                //加载图片地址
                .load(UrlCenter.BASE_IMG_URL + item.imageUrl)
                //圆角，加载中和加载失败时显示默认背景
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            RoundedCornersTransformation(
                                DisplayUtil.dip2px(5f),
                                0
                            )
                        )
                    )
                        .error(R.drawable.bg_def_color)
                        .placeholder(R.drawable.bg_def_color)
                )
                //加载到指定控件
                .into(icon)

            helper.setText(R.id.mtvOrderDetailsItemName, item.goodName)
                .setText(R.id.tvOrderDetailsItemSku, item.skuInfo)
                .setText(R.id.tvOrderDetailsItemMoney, "¥${item.unitPrice}")
                .setText(R.id.tvOrderDetailsItemGoodNum, "X ${item.num}")
                .setText(R.id.tvOrderDetailsItemPoint, "  +  ${item.point}积分")
        }
    }
}
