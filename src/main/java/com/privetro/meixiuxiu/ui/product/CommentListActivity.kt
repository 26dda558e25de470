/*
 * Shows a paged list of comments for the id and type passed in the intent, in a pull-to-refresh
 * view. A pull resets the page to 1, and a load-more gesture moves to the next page; both then go
 * through getData. The callback's isRefresh flag decides whether the results replace the list or
 * are added to it. An empty first page swaps the list for an empty image, and an empty later page
 * stops further loading.
 */
package com.privetro.meixiuxiu.ui.product

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.CommentListAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.CommentProductDetailsBean
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_comment_list.*

class CommentListActivity : BaseActivity() {

    private val list = ArrayList<CommentProductDetailsBean>()
    private lateinit var adapter: CommentListAdapter
    private var id: String = ""
    private var type: Int = 1
    // Starts at 1, goes back to 1 on pull, and goes up by one before each load-more, so two
    // load-mores in a row request page 3.
    private var page: Int = 1
    private val size: Int = 10
    override fun getLayoutId(): Int {
        return R.layout.activity_comment_list
    }

    override fun initData() {
        setTitleText("评价")
        id = intent.getStringExtra("id")
        type = intent.getIntExtra("type", 1)
        initList()
    }

    private fun initList() {
        mCommentList.layoutManager = LinearLayoutManager(this)
        adapter = CommentListAdapter(list)
        mCommentList.adapter = adapter
        mCommentRefresh.setOnRefreshListener {
            page = 1
            // Clears the no-more-data state that an earlier empty page may have set, so load-more
            // works again after a refresh.
            mCommentRefresh.setNoMoreData(false)
            getData()
        }
        mCommentRefresh.setOnLoadMoreListener {
            page++
            getData()
        }
        getData()
    }

    private fun getData() {
        RequestHelper.getCommentList(id.toLong(), type, page, size) { isRefresh, items ->
            mCommentRefresh.finishLoadMore()
            // Both indicators are stopped, whichever gesture started the request.
            mCommentRefresh.finishRefresh()
            val dataList = adapter.getData()
            if (isRefresh) {
                dataList.clear()
                if (items.isEmpty()) {
                    mCommentRefresh.visibility = View.GONE
                    mEmptyIv.visibility = View.VISIBLE
                } else {
                    dataList.addAll(items)
                }
            } else {
                if (items.isEmpty()) {
                    // An empty later page marks the end, so no further load-more requests are made
                    // until the next pull resets this.
                    mCommentRefresh.setNoMoreData(true)
                } else {
                    dataList.addAll(items)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
