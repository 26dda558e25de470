/*
 * Shows a paged list of messages for the message id carried in the launching intent, driven by a
 * refresh and load-more widget. starter builds that intent. initList sets up the adapter, wires
 * the click handlers and asks for the first page. The refresh and load-more listeners change the
 * shared page counter before calling getData. getData then either replaces or extends the
 * adapter's data, depending on whether page is 1.
 */
package com.privetro.meixiuxiu.ui.home

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.MessageDetailsAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.MessageListBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.activity.MyContractActivity
import kotlinx.android.synthetic.main.activity_message_details.*

class MessageDetailsActivity : BaseActivity() {

    // Assigned in initList before its first getData call, since getData's callback reads it.
    private lateinit var adapter: MessageDetailsAdapter
    private val list: MutableList<MessageListBean> = mutableListOf()
    //当前页数
    private var page = 1
    //一次加载数量
    private val size: Int = 10

    companion object {
        /**
         * starter writes this extra and getData reads it, falling back to 0 when the extra is
         * missing.
         */
        const val MSG_ID = "msgId"

        fun starter(
                context: Context,
                msgId: Int
        ) {
            val intent = Intent(context, MessageDetailsActivity::class.java).apply {
                putExtra(MSG_ID, msgId)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_details
    }

    override fun initData() {
        setTitleText("消息中心")
        initList()
    }

    override fun initListener() {
        //加载更多
        mRefresh.setOnLoadMoreListener {
            // The counter moves forward before the request, so the next call asks for the
            // following page: after page 1 of size 10, this requests page 2.
            page++
            getData()

        }

        //刷新
        mRefresh.setOnRefreshListener {
            // Going back to 1 makes getData clear the old rows instead of appending to them.
            page = 1
            getData()
        }
    }

    private fun initList() {
        //适配器
        mMsgList.layoutManager = LinearLayoutManager(this)
        adapter = MessageDetailsAdapter(list)
        mMsgList.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val any: MessageListBean = adapter.data[position] as MessageListBean
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            //合同 去合同页面
            val any: MessageListBean = adapter.data[position] as MessageListBean
            // Other message types ignore the child click.
            if (any.msgType == 3)
                startActivity(Intent(this@MessageDetailsActivity, MyContractActivity::class.java))
        }
        getData()
    }

    private fun getData() {
        // The results arrive as `it` in this callback, which updates the list and the widget
        // state.
        RequestHelper.getMessageTypeList(intent.getIntExtra(MSG_ID, 0), page, size) {
            // Both indicators are stopped on every reply, so whichever gesture started the request
            // ends.
            mRefresh.finishRefresh()
            mRefresh.finishLoadMore()
            // Page 1 replaces the rows and any later page appends to them.
            if (page == 1) adapter.data.clear()
            adapter.data.addAll(it)
            adapter.notifyDataSetChanged()
            // The empty view follows the merged total: a refresh that returns nothing on page 1
            // shows it.
            if (adapter.data.size == 0) showNoData() else hideNoData()
        }
    }
}
