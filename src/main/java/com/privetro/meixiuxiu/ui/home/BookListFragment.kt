/*
 * Shows a two-column grid of books for one type and supports pull-to-refresh, load-more and like
 * toggling. The type comes from the fragment arguments set by getInstance, and every load goes
 * through requestListData with the shared page counter mPage and fixed page size mLimit. initView
 * wires the list and starts the first load, and initListener attaches the refresh, load-more and
 * click handlers. The request callback's boolean flag picks the branch: true replaces the adapter
 * data, false appends to it or marks the end.
 */
package com.privetro.meixiuxiu.ui.home

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.HomeBookAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.HomeBookListBean
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.book.BookDetailActivity
import com.privetro.meixiuxiu.widget.MySpacingDecoration
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.bundleOf

class BookListFragment : BaseFragment() {
    /**
     * Book type passed to every list request, read once from the arguments in initView.
     */
    private var mType = 0
    private lateinit var mRecycler: RecyclerView
    private lateinit var mNoData: View
    private lateinit var mSmartRefresh: RefreshLayout
    private lateinit var mBookAdapter: HomeBookAdapter
    /**
     * Page to request next: refresh and like actions reset it to 1, and load-more raises it by
     * one.
     */
    var mPage = 1
    private val mLimit = 20

    override fun initView(v: View) {
        // The arguments must be set, as getInstance does, or the !! throws; a missing key reads as
        // 0.
        mType = arguments!!.getInt(DATA_TYPE_KEY)
        mRecycler = v.findViewById(R.id.rlShopOrderList)
        mNoData = v.findViewById(R.id.layoutOnData)
        mSmartRefresh = v.findViewById(R.id.mSmartRefresh)
        mBookAdapter = HomeBookAdapter(null)
        // One dp in pixels; the decoration gets this value and twice this value.
        val height: Int = ConvertUtils.dp2px(1.0f)
        mRecycler.addItemDecoration(
            MySpacingDecoration(
                height, height * 2,
                false
            )
        )
        // Two columns, with horizontal scrolling turned off.
        mRecycler.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        } as RecyclerView.LayoutManager?
        mRecycler.adapter = this.mBookAdapter
        // Only this first load passes true to the loading-dialog flag.
        requestListData(true)
    }

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_book_list
    }

    override fun initListener() {
        mSmartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPage = 1
                // Clears the end-of-list mark so load-more works again after a refresh.
                mSmartRefresh.setNoMoreData(false)
                requestListData(false)
            }

        })
        mSmartRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page is raised before the request is sent.
                mPage++
                requestListData(false)
            }
        })
        mBookAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Adapter data must hold HomeBookListBean items, or this cast throws.
                val bean = adapter.data[i] as HomeBookListBean
                BookDetailActivity.starter(mContext, bean.id)
            }
        })
        mBookAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                val bean = adapter.data[i] as HomeBookListBean
                when (view.id) {
                    R.id.ll_like -> {
                        // A liked item (isLike "1") sends "2", and any other value sends "1".
                        if (bean.isLike == "1") {
                            //取消点赞
                            RequestHelper.noteBookLike(bean.id, "2") {
                                // After the like request's callback runs, paging restarts at page
                                // 1 and that page is requested again.
                                mPage = 1
                                requestListData(false)
                            }
                        } else {
                            RequestHelper.noteBookLike(bean.id, "1") {
                                mPage = 1
                                requestListData(false)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun initData() {}
    fun requestListData(isShowLoading: Boolean) {
        // The loading-dialog flag is set before each request.
        LoadingHelper.setShowDialogFlag(isShowLoading)
        RequestHelper.getHomeBookList(mType, mPage, mLimit) { z: Boolean, list: List<HomeBookListBean> ->
            if (z) {
                // An empty result shows the no-data view and clears the adapter.
                if (list.size == 0) {
                    mNoData.visibility = View.VISIBLE
                    mBookAdapter.setNewData(null)
                } else {
                    mNoData.visibility = View.GONE
                    mBookAdapter.setNewData(list)
                }
                mSmartRefresh.finishRefresh()
            } else {
                // In the false branch, an empty list marks no more data, which stops load-more
                // until a refresh clears it.
                mSmartRefresh.finishLoadMore()
                if (list.size == 0) {
                    mSmartRefresh.setNoMoreData(true)
                } else {
                    mBookAdapter.addData(list)
                }
            }
        }
    }

    companion object {
        const val DATA_TYPE_KEY = "typeKey"
        /**
         * Packs the type under DATA_TYPE_KEY, the key initView reads back.
         */
        fun getInstance(type: Int): BookListFragment {
            val fragment = BookListFragment()
            val bundle: Bundle? = bundleOf(DATA_TYPE_KEY to type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
