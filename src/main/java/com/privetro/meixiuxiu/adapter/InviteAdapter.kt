/*
 * Fills adapter_invate rows with an invited person's name, mobile, amount and date, striping rows
 * by position and showing the amount and date by the adapter-wide isFinish flag.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.InviteListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InviteAdapter(var isFinish:Boolean,data: MutableList<InviteListBean>?) : BaseQuickAdapter<InviteListBean, BaseViewHolder>(R.layout.adapter_invate, data) {
    override fun convert(helper: BaseViewHolder?, item: InviteListBean?) {
        helper!!.setText(R.id.tv_name,item!!.realName)
                .setText(R.id.tv_phone_num,item.mobile)
                .setText(R.id.tv_money,"￥${item.consumePrice}")
                .setText(R.id.tv_time,item.consumeDate)
        // Even positions get white and odd ones gray_f8f8f8, so rows 0, 1, 2 read white, gray,
        // white.
        if (helper.adapterPosition%2==0){
            helper.setBackgroundRes(R.id.ll_bg,R.color.white)
        }else{
            helper.setBackgroundRes(R.id.ll_bg,R.color.gray_f8f8f8)
        }
        // setGone(id, true) shows the views, so money and time appear only while isFinish is true.
        if (isFinish){
            helper.setGone(R.id.tv_money,true)
                    .setGone(R.id.tv_time,true)
        }else{
            helper.setGone(R.id.tv_money,false)
                    .setGone(R.id.tv_time,false)
        }
    }
}
