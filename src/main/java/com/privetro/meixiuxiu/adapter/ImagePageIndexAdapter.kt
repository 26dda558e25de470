/*
 * Renders page indicator dots, one per Boolean. A true entry marks its dot selected, so its
 * selector drawable switches state.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.ImageView
import com.privetro.meixiuxiu.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImagePageIndexAdapter(data: MutableList<Boolean>?) : BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.page_index_item, data) {
    override fun convert(helper: BaseViewHolder, item: Boolean?) {
        val view: ImageView = helper.getView(R.id.ivImagePageIndexPoint)
        // A null entry throws.
        view.isSelected = item!!
    }
}
