/*
 * Binds message summaries into adapter_message_home rows with an icon, title, content, time and an
 * unread dot.
 */
package com.privetro.meixiuxiu.adapter

import android.view.View
import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.MessageHomeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MessageHomeAdapter(data: MutableList<MessageHomeBean>?) : BaseQuickAdapter<MessageHomeBean, BaseViewHolder>(R.layout.adapter_message_home, data) {
    override fun convert(helper: BaseViewHolder?, item: MessageHomeBean?) {
        val iv = helper!!.getView<ImageView>(R.id.iv_img)
        val view = helper.getView<View>(R.id.view_dot)
        if (item!!.msgType==1){
            iv.setImageResource(R.drawable.icon_message_news)
        }else{
            iv.setImageResource(R.drawable.icon_message_news)
        }
        helper.setText(R.id.tv_title,item.title)
                .setText(R.id.tv_content,item.content)
                .setText(R.id.tv_time,item.createTime)
        // The dot shows only for a positive unreadCount; zero or a negative count hides it. The
        // else branch matters because a recycled row may still show the dot.
        if (item.unreadCount>0){
            view.visibility = View.VISIBLE
        }else{
            view.visibility = View.GONE
        }
    }
}
