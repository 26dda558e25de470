/*
 * Loads each string of the list into the single ImageView of its adapter_img row with Glide,
 * choosing the model by the string's form.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.StringUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImgAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_img, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // numeric items are local resource ids, anything else is a relative image path
        if (StringUtils.isInteger(item)) {
            // Parsing to Int makes Glide load a resource id rather than a string model.
            Glide.with(mContext)
                    .load(Integer.parseInt(item!!))
                    .into(helper!!.getView<ImageView>(R.id.img))
        } else {
            // The relative path is joined to UrlCenter.BASE_IMG_URL as is, with no separator
            // added.
            Glide.with(mContext)
                    .load(UrlCenter.BASE_IMG_URL + item)
                    .into(helper!!.getView<ImageView>(R.id.img))
        }

    }
}
