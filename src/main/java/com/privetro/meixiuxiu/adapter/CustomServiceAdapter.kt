/*
 * Binds question-and-answer rows whose answer expands or collapses on tap. The open state lives on
 * each bean, so it survives scrolling and rebinding.
 */
package com.privetro.meixiuxiu.adapter

import android.widget.RelativeLayout
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.CustomServiceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomServiceAdapter(data: MutableList<CustomServiceBean>?) : BaseQuickAdapter<CustomServiceBean, BaseViewHolder>(R.layout.adapter_custom_service, data) {
    override fun convert(helper: BaseViewHolder?, item: CustomServiceBean?) {
        // With no holder or no item there is nothing to bind, so the row is left as it is.
        if (helper == null || item == null) {
            return
        }
        // Answer visibility and arrow come from isOpen on every bind, because a recycled holder
        // still shows the previous row's state.
        helper.setText(R.id.tvCustomServiceQuestion, item.question)
                .setText(R.id.tvCustomServiceAnswer, item.answer)
                .setGone(R.id.tvCustomServiceAnswer, item.isOpen)
                .setBackgroundRes(R.id.ivCustomServiceArrow, if (item.isOpen) R.drawable.icon_up_arrow else R.drawable.icon_bottom_arrow)

        helper.getView<RelativeLayout>(R.id.rlCustomService).setOnClickListener {
            // The flag is flipped on the item itself, so the next convert for this position
            // restores the same expanded state.
            item.isOpen = !item.isOpen
            helper.setGone(R.id.tvCustomServiceAnswer, item.isOpen)
            if (item.isOpen) {
                helper.setBackgroundRes(R.id.ivCustomServiceArrow, R.drawable.icon_up_arrow)
            } else {
                helper.setBackgroundRes(R.id.ivCustomServiceArrow, R.drawable.icon_bottom_arrow)
            }
        }
    }
}
