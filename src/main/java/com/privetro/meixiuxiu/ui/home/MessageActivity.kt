/*
 * Shows the user's messages in a pull-to-refresh list and opens a detail screen when an item is
 * tapped. Data is loaded on every resume and on each pull-to-refresh, which resets the page to 1.
 * Load-more is turned off, so each load replaces the list rather than appending.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.MessageHomeAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.MessageHomeBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MessageActivity : BaseActivity() {

    /**
     * Set to 1 before each refresh; with load-more disabled it never advances past 1.
     */
    private var page = 1
    private val size = 10
    private val list = mutableListOf<MessageHomeBean>()
    private lateinit var adapter: MessageHomeAdapter
    override fun initData() {
        setTitleText("消息中心")
        findViewById<RecyclerView>(R.id.mMsgList).layoutManager = LinearLayoutManager(this)
        adapter = MessageHomeAdapter(list)
        findViewById<RecyclerView>(R.id.mMsgList).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as MessageHomeBean
            // The tapped item's id is passed on so the detail screen can load that message.
            MessageDetailsActivity.starter(this, item.id)
        }

    }

    private fun getData() {
        RequestHelper.getMessageList(page, size) {
            // Both indicators are stopped because the same callback serves refresh and load-more.
            findViewById<SmartRefreshLayout>(R.id.mRefresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.mRefresh).finishLoadMore()
            // The first page replaces the list; later pages would append to it.
            if (page == 1) {
                adapter.data.clear()
            }
            adapter.data.addAll(it)
            adapter.notifyDataSetChanged()
            // The empty view is shown only when the list holds no messages after this load.
            if (adapter.data.size == 0) {
                showNoData()
            } else {
                hideNoData()
            }
        }
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.mRefresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mRefresh).setOnRefreshListener {
            page = 1
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from the detail screen.
        getData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

}
