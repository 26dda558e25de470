/*
 * Binds one IntegralShopBean per integral_shop_item row: struck-through original price, name,
 * points price, ¥-prefixed money price, sales count and a rounded cover image. Each of these views
 * is set on every bind, so recycled rows keep no old values.
 */
package com.privetro.meixiuxiu.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 积分商城
 */
class IntegralShopAdapter(data: List<IntegralShopBean>?)
    : BaseQuickAdapter<IntegralShopBean, BaseViewHolder>(R.layout.integral_shop_item, data) {

    private val floatFormat = DecimalFormat("##0.00")

    override fun convert(helper: BaseViewHolder, item: IntegralShopBean) {
        // Setting this flag draws the original price with a line through it, so it reads as
        // crossed out beside the points and money prices.
        helper.getView<TextView>(R.id.mTvIntegralItemPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        helper.getView<TextView>(R.id.mTvIntegralItemPrice).text = "原价" + item.originPrice

        helper.setText(R.id.mTvIntegralItemTitle, item.goodName)
                .setText(R.id.mTvIntegralItemIntegral, item.minPointPrice)// 积分
                .setText(R.id.mTvIntegralItemMoney, "￥" + item.minPrice)// 金额
                .setText(R.id.mTvIntegralItemVolume, "${"销量" + item.quantity}")// 销量

        // The image path is appended to BASE_IMG_URL, cut with 5 dp rounded corners and no margin,
        // and replaced by bg_def_color if loading fails.
        Glide.with(mContext).load(UrlCenter.BASE_IMG_URL + item.imageUrl)
                .apply(RequestOptions.bitmapTransform(MultiTransformation(RoundedCornersTransformation(DisplayUtil.dip2px(5f), 0))).error(R.drawable.bg_def_color))
                .into(helper.getView<ImageView>(R.id.mIvIntegralItemIcon))
    }
}
