/*
 * Binds subsidy reservation records: nickname, reservation order number, time, project name and
 * reserved price. The three-argument constructor supplies the host activity and a type, and type 1
 * shows a signing button that opens CompleteInformationActivity with the record id. The divider
 * above the first row is hidden.
 */
package com.privetro.meixiuxiu.adapter

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.SubsidiesDetailsBean
import com.privetro.meixiuxiu.ui.activity.CompleteInformationActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 补贴管理/补贴详情的适配器
 */
class SubsidiesDetailsAdapter : BaseQuickAdapter<SubsidiesDetailsBean, BaseViewHolder> {
    /**
     * Assigned only by the three-argument constructor and read when the signing button is tapped.
     */
    lateinit var activity: FragmentActivity
    /**
     * Holds the type passed in; only 1 shows the signing button, and the one-argument constructor
     * leaves it at 0.
     */
    var index: Int = 0

    constructor(data: MutableList<SubsidiesDetailsBean>?) : super(R.layout.adapter_subsidies_details, data) {

    }

    constructor(
        data: MutableList<SubsidiesDetailsBean>?,
        activity: FragmentActivity,
        type: Int
    ) : super(R.layout.adapter_subsidies_details, data) {
        this.activity = activity
        this.index = type
    }

    override fun convert(helper: BaseViewHolder, item: SubsidiesDetailsBean) {
        helper.setText(R.id.rd_name, item.nickName)
            .setText(R.id.rd_bt_code, "预约单号：" + item.reserveOrderNo)
            .setText(R.id.rd_time, item.reserveTime)
            .setText(R.id.rd_project, item.name)
            .setText(R.id.rd_total_money, item.reservePrice)
        // No separator above the first row; both branches set visibility because rows are
        // recycled.
        if (helper.adapterPosition == 0) {
            helper.getView<TextView>(R.id.tab_line).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tab_line).visibility = View.VISIBLE
        }

        if (index == 1) {
            helper.getView<TextView>(R.id.signingContract).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.signingContract).visibility = View.GONE
        }

        // The listener is replaced on every bind so a recycled row opens the screen for its
        // current item's id, sent under the extra key "CompleteInformationActivity".
        helper.getView<TextView>(R.id.signingContract).setOnClickListener {
            activity.startActivity(
                Intent(activity, CompleteInformationActivity::class.java)
                    .putExtra("CompleteInformationActivity", item.id)
            )
        }
    }
}
