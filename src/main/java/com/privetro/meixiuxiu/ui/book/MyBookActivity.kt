/*
 * Shows a paged list of book entries in a pull-to-refresh list, fetched through
 * RequestHelper.getAllReserveList. Refresh sets page back to 1 and load-more increments it.
 * getData then replaces or appends rows based on the isRefresh flag passed to its callback.
 * Tapping a row or its edit button opens an existing book when noteBookId is non-zero, and the
 * create screen otherwise.
 */
package com.privetro.meixiuxiu.ui.book

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.MyBookAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.BookListBean
import com.privetro.meixiuxiu.net.RequestHelper

import kotlinx.android.synthetic.main.activity_book.*

class MyBookActivity : BaseActivity() {

    // Rows handed to MyBookAdapter; the click handlers read entries from it by position.
    private val list = mutableListOf<BookListBean>()
    // Pages start at 1, and each request asks for size rows.
    private var page = 1   //默认从第一页开始
    private val size = 10
    private lateinit var adapter: MyBookAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_book
    }


    override fun initData() {
        setTitleText("我的日记")
        initList()
    }


    override fun initListener() {
        mRefresh.setOnRefreshListener {
            // Clears the no-more-data state that an empty load-more page sets, so paging works
            // again after a refresh.
            mRefresh.setNoMoreData(false)
            page = 1
            getData()
        }

        mRefresh.setOnLoadMoreListener {
            // The page is raised before the request, so the first load-more after a refresh asks
            // for page 2.
            page++
            getData()
        }
    }


    private fun initList() {
        mBookList.layoutManager = LinearLayoutManager(this)
        adapter = MyBookAdapter(list)
        mBookList.adapter = adapter
        // A noteBookId of 0 marks an entry with no book yet, so the create screen gets its name,
        // hospital and id (as Int) instead.
        adapter.setOnItemClickListener { _, _, i ->
            if (list[i].noteBookId != 0) {
                BookDetailActivity.starter(this, list[i].noteBookId)
            } else {
                CreateBookActivity.starter(this, list[i].name, list[i].hospitalName, list[i].hospitalId, list[i].id.toInt())
            }
        }

        // Only taps on tv_edit are handled, and the same noteBookId check picks between the edit
        // and create screens.
        adapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.tv_edit) {
                if (list[i].noteBookId != 0)
                    AddBookActivity.starter(
                        this,
                        list[i].noteBookId,
                        list[i].coverImageUrl,
                        list[i].name,
                        list[i].consumeDate
                    )
                else CreateBookActivity.starter(this, list[i].name, list[i].hospitalName, list[i].hospitalId, list[i].id.toInt())
            }
        }
        // The first load runs as soon as the list is wired up.
        getData()
    }


    private fun getData() {
        // Any running header or footer animation is closed, and the list is shown again, so an
        // earlier empty state does not linger.
        mRefresh.finishRefresh()
        mRefresh.finishLoadMore()
        empty_iv.visibility = View.GONE
        mRefresh.visibility = View.VISIBLE
        // When the callback reports isRefresh, the rows are replaced and an empty page shows the
        // empty image. Otherwise rows are appended and an empty page marks no more data.
        RequestHelper.getAllReserveList(page, size) { isRefresh, list ->
            if (isRefresh) {
                adapter.data.clear()
                if (list.size > 0) {
                    adapter.data.addAll(list)
                } else {
                    empty_iv.visibility = View.VISIBLE
                    mRefresh.visibility = View.GONE
                }

            } else {
                if (list.size > 0) {
                    adapter.data.addAll(list)
                } else {
                    mRefresh.setNoMoreData(true)
                }
            }

            // A single notify covers both the replace and append paths.
            adapter.notifyDataSetChanged()
        }
    }


    companion object {
        fun starter(context: Context) {
            val intent = Intent(context, MyBookActivity::class.java)
            context.startActivity(intent)
        }
    }
}
