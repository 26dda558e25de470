/*
 * Shows a message's content and creation time in an adapter_message_details row, with a 查看 button
 * whose taps reach the adapter's child-click listener.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.MessageListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MessageDetailsAdapter(data: MutableList<MessageListBean>?) : BaseQuickAdapter<MessageListBean, BaseViewHolder>(R.layout.adapter_message_details, data) {
    override fun convert(helper: BaseViewHolder?, item: MessageListBean?) {
        // The button is visible only for msgType 3 and gone for every other type.
        helper!!.setText(R.id.tv_content,item!!.content)
                .setText(R.id.msg_date,item.createTime)
                .addOnClickListener(R.id.tv_Enter)
                .setText(R.id.tv_Enter,"查看")
                .setGone(R.id.tv_Enter,item.msgType==3 )

    }
}
