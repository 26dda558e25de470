/*
 * Binds project cards. Each image path is appended to UrlCenter.BASE_IMG_URL and loaded with 10dp
 * rounded corners, and name and reserve price are set as text.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ProductDetailsProjectBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ProductDetailsProjectsAdapter(data: List<ProductDetailsProjectBean>?) :
    BaseQuickAdapter<ProductDetailsProjectBean, BaseViewHolder>(R.layout.adapter_product_details_projects, data) {


    /**
     * helper and item are force-unwrapped, so a null for either throws. Unlike the order adapter,
     * no placeholder or error drawable is set.
     */
    override fun convert(helper: BaseViewHolder?, item: ProductDetailsProjectBean?) {
        Glide.with(mContext)
            .load(UrlCenter.BASE_IMG_URL+item!!.imageUrl)
            .apply(RequestOptions.bitmapTransform(MultiTransformation(RoundedCornersTransformation(DisplayUtil.dip2px(10f), 0))))
            .into(helper!!.getView<ImageView>(R.id.mIcon))

        helper.setText(R.id.mName,item.name)
            .setText(R.id.mMoney,item.reservePrice)
    }
}
