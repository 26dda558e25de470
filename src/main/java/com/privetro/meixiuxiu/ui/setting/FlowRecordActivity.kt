/*
 * Shows reward flow records in a vertical RecyclerView, filled with three fixed sample entries
 * when the screen's data is initialised.
 */
package com.privetro.meixiuxiu.ui.setting

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.FlowRecordAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.FlowRecordBean

class FlowRecordActivity : BaseActivity() {

    /**
     * The adapter holds this same list instance, so adding to it changes what the RecyclerView
     * shows once the adapter is notified.
     */
    private val list = ArrayList<FlowRecordBean>()
    private lateinit var adapter: FlowRecordAdapter

    override fun initData() {
        setTitleText("流水奖励")
        initList()
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.mFrList).layoutManager = LinearLayoutManager(this)

        adapter = FlowRecordAdapter(list)
        findViewById<RecyclerView>(R.id.mFrList).adapter = adapter

        val bean1 = FlowRecordBean("奖励提现银行卡", "2018-09-20 15:47:26", 0, "15200.00")
        val bean2 = FlowRecordBean("商品支付购买", "2018-09-20 15:47:26", 1, "15.00")
        val bean3 = FlowRecordBean("商品新人大礼包。获得50积分", "2018-09-20 15:47:26", 0, "15200.00")

        list.add(bean1)
        list.add(bean2)
        list.add(bean3)

        // Items are added after the adapter is attached. Without this notify the list would stay
        // empty on screen.
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_flow_record
    }
}
