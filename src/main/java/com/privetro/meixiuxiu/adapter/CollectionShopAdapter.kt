/*
 * Binds each collected shop item into a row with a rounded image, name, minimum points price,
 * minimum cash price and sales count. The isEditFlag field controls whether every row shows its
 * selection check box. Taps on that check box reach the owner through the adapter's child-click
 * listener.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CollectionShopAdapter(data: List<IntegralShopBean>?) :
        BaseQuickAdapter<IntegralShopBean, BaseViewHolder>(R.layout.adapter_collection_shop, data) {

    //    是否隐藏未编辑时的控件
    var isEditFlag = false


    override fun convert(helper: BaseViewHolder?, item: IntegralShopBean?) {
        if (helper != null && item != null) {
            // True shows the check box and false removes it from the layout; rows already on
            // screen change only after the owner refreshes the list.
            helper.setGone(R.id.rbCollectShopItemCheck, isEditFlag)
            helper.setChecked(R.id.rbCollectShopItemCheck, item.isCheck)

            // The stored image path is appended to the base image URL, and the image's corners are
            // rounded with a 10dp radius converted to pixels.
            Glide.with(mContext)
                    .load(UrlCenter.BASE_IMG_URL + item.imageUrl)
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(RoundedCornersTransformation(DisplayUtil.dip2px(10f), 0))))
                    .into(helper.getView<ImageView>(R.id.ivCollectShopItemIcon))
            helper.setText(R.id.tvCollectShopItemTitle, item.goodName)
                    .setText(R.id.mtvCollectShopItemIntegral, item.minPointPrice.toString())
                    .setText(R.id.tvCollectShopItemMoney, item.minPrice.toString())
                    .setText(R.id.tvCollectShopItemCount, "销量${item.quantity}")
                    .addOnClickListener(R.id.rbCollectShopItemCheck)
        }
    }
}
