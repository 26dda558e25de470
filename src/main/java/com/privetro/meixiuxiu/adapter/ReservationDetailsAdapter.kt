/*
 * Binds each ReservationDetailsBean to a subsidy detail row: name, subsidy and reservation order
 * numbers, validity start and end, subsidy amounts and last subsidy time.
 */
package com.privetro.meixiuxiu.adapter

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.ReservationDetailsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReservationDetailsAdapter(data: MutableList<ReservationDetailsBean>) : BaseQuickAdapter<ReservationDetailsBean, BaseViewHolder>(R.layout.adapter_reservation_details, data) {

    override fun convert(helper: BaseViewHolder?, item: ReservationDetailsBean?) {
        // Only the two order numbers get a label prefix, through string templates; the other
        // fields are shown exactly as the bean holds them.
        helper!!.setText(R.id.rd_name,item!!.nickName)                  //姓名
                .setText(R.id.rd_bt_code,"补贴单号：${item.subsidyOrderNo}")//补贴单号
                .setText(R.id.rd_yy_code,"预约单号：${item.reserveOrderNo}")//预约单号
                .setText(R.id.rd_start_time,item.startTime)             //有效期开始
                .setText(R.id.rd_end_time,item.endTime)                 //有效期结束
                .setText(R.id.rd_total_money,item.allSubsidyAmount)     //已补贴总金额
                .setText(R.id.rd_money,item.subsidiedAmount)            //可补贴金额
                .setText(R.id.rd_money_time,item.lastSubsidyTime)   //补贴时间
        // The reservation number is still filled in above, but this call runs last on every bind,
        // so that view stays gone in this list.
        helper.setGone(R.id.rd_yy_code,false)//隐藏预约单号
    }
}
