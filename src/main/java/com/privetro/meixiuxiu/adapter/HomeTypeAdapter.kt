/*
 * Binds category tiles, each showing an icon and a name. The icon comes from the image base URL
 * joined with the logo path.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.MyApplication
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.HomeTypeBean
import com.privetro.meixiuxiu.net.UrlCenter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeTypeAdapter(data: MutableList<HomeTypeBean>?) : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.home_type_item, data) {
    override fun convert(helper: BaseViewHolder?, itemBean: HomeTypeBean?) {
        // With no holder or no item there is nothing to bind, so the tile is left as it is.
        if (helper == null || itemBean == null) {
            return
        }
        // Glide is given the application context, so these loads follow the application lifecycle
        // rather than a screen's.
        Glide.with(MyApplication.baseContext)
                .load(UrlCenter.BASE_IMG_URL + itemBean.logo)
                .into(helper.getView(R.id.mHomeTypeItemIcon));
        helper.setText(R.id.mHomeTypeItemText, itemBean.name)
    }
}
