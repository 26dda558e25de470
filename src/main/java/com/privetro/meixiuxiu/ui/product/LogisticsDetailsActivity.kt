/*
 * Shows the delivery tracking for one order. starter puts the order id in the intent, and initData
 * reads it back, sets up a list that does not scroll, and requests the order details. A
 * pull-to-refresh repeats that request after a one-second delay. The result either hides the
 * carrier header and shows the no-data state, or fills in the carrier name, the tracking number
 * and the progress entries.
 */
package com.privetro.meixiuxiu.ui.product

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.LogisticsProgressAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.HandlerUtil
import kotlinx.android.synthetic.main.activity_logistics_details.*

/**
 * 物流详情
 */
class LogisticsDetailsActivity : BaseActivity() {

    // Stays 0 when the intent has no order id extra.
    private var mOrderId: Int = 0

    companion object {

        const val KEY_ORDER_ID = "orderId"

        fun starter(context: Context, orderId: Int) {
            val intent = Intent(context, LogisticsDetailsActivity::class.java)
            intent.putExtra(KEY_ORDER_ID, orderId)
            context.startActivity(intent)
        }

    }

    private lateinit var mAdapter: LogisticsProgressAdapter

    override fun getLayoutId() = R.layout.activity_logistics_details

    override fun initView() {
        setTitleText("物流详情")
    }

    override fun initData() {
        mOrderId = intent.getIntExtra(KEY_ORDER_ID, 0)
        // Starts with no entries; rows appear only after requestData returns.
        mAdapter = LogisticsProgressAdapter(null)
        // Scrolling is turned off in both directions.
        mRlLogisticsDetailsRecycler.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        mRlLogisticsDetailsRecycler.adapter = mAdapter
        mLogisticsDetailsRefresh.setOnRefreshListener {
            // The request is delayed by 1000 ms, and the refresh indicator keeps spinning until
            // the callback calls finishRefresh.
            HandlerUtil.delayedTask({ requestData() }, 1000)
        }
        requestData()
    }

    private fun requestData() {
        RequestHelper.shopOrderDetails(mOrderId) { orderDetailsBean ->
            mLogisticsDetailsRefresh.finishRefresh(true)
            // When expressInfo is null, the safe call gives null data, so the first test is true;
            // the size check covers a list with no entries.
            if (orderDetailsBean.expressInfo?.data == null || orderDetailsBean.expressInfo?.data?.size == 0) {
                mClLogisticsDetailsTitle.visibility = View.GONE
                showNoData()
            } else {
                mClLogisticsDetailsTitle.visibility = View.VISIBLE
                mTvLogisticsDetailsCollectCompany.text = "物流公司: ${orderDetailsBean.deliveryCom}"
                mTvLogisticsDetailsCollectOrderNo.text = "物流单号: ${orderDetailsBean.deliveryNo}"
                mAdapter.setNewData(orderDetailsBean.expressInfo?.data)
            }
        }
    }
}
