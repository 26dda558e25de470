/*
 * Shows a paged list of DoctorBookListBean entries for the id passed in through the fragment
 * arguments. initView reads that id, wires the adapter and loads page one. Pull-to-refresh resets
 * mPage to 1 and load-more advances it, each after a 1500 ms delay, and both then call
 * getProjectList. The isRefresh and isLoadMore flags tell the shared response callback whether to
 * append or replace the data and which indicator to close. A city-change event reloads the list
 * from page one.
 */
package com.privetro.meixiuxiu.ui.hospital

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.DoctorBookAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.DoctorBookListBean
import com.privetro.meixiuxiu.event.HomeFragmentEvent
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.book.BookDetailActivity
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf

class DoctorBookFragment : BaseFragment() {
    var isRefresh = false
    var isLoadMore = false
    private var mId: Int = 0
    private lateinit var mBookAdapter: DoctorBookAdapter
    var mPage = 1
    private val fLimit = 20
    private lateinit var mRecyclerShop: RecyclerView
    private lateinit var mSmartRefresh: RefreshLayout
    private lateinit var mRefreshHeader: ClassicsHeader

    override fun initView(v: View?) {
        // The !! throws if the fragment was built without arguments; getInstance always sets them.
        mId = arguments!!.getInt(DATA_ID_KEY)
        v?.let {
            mSmartRefresh = it.findViewById(R.id.mShapingRefresh)
            mRecyclerShop = it.findViewById(R.id.mRecyclerShapingShopList)
            mRefreshHeader = it.findViewById(R.id.mShapingRefreshHeader)

            mBookAdapter = DoctorBookAdapter(null)

            mRecyclerShop.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            mRecyclerShop.adapter = mBookAdapter
            // Items whose id is 0 open nothing; any other id is passed to BookDetailActivity.
            mBookAdapter.setOnItemClickListener { adapter, _, p ->
                if ((adapter.data[p] as DoctorBookListBean).id != 0) {

                    BookDetailActivity.starter(context!!, (adapter.data[p] as DoctorBookListBean).id)
                }
            }
        }

        getProjectList()
    }

    override fun initListener() {
        mSmartRefresh.setOnRefreshListener {
            // The flag skips a second request while one is pending. The 5000 ms finish only ends
            // the spinner if no response arrives to close it sooner.
            if (!isRefresh) {
                mSmartRefresh.finishRefresh(5000)
                HandlerUtil.delayedTask({
                    mPage = 1
                    isRefresh = true
                    getProjectList()
                }, 1500)
            }
        }

        //加载更多
        mSmartRefresh.setOnLoadMoreListener {
            if (!isLoadMore) {
                mSmartRefresh.finishLoadMore(5000)
                HandlerUtil.delayedTask({
                    // The page advances before the request, so it still advances when the response
                    // adds nothing.
                    mPage += 1
                    isLoadMore = true
                    getProjectList()
                }, 1500)
            }
        }

    }

    override fun initData() {
    }

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_quality
    }

    fun getProjectList() {

        RequestHelper.getDoctorBookList(mPage, fLimit, mId) { total, datas ->
            if (isLoadMore) {
                // With total 45 and 20 per page, the third page is appended at size 40, and a
                // fourth load sees 45 and adds nothing.
                if (mBookAdapter.data.size < total) {
                    mBookAdapter.addData(datas)
                }
                mSmartRefresh.finishLoadMore(true)
                isLoadMore = false
            } else {

                if (isRefresh) {
                    isRefresh = false
                    mSmartRefresh.finishRefresh(true)
                }
                // An empty response keeps the old list rather than clearing it.
                if (datas.size > 0)
                    mBookAdapter.setNewData(datas)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeFragmentEvent) {
        if (event.isCityChange) {
            // This path leaves both flags unchanged, so the response replaces the list unless a
            // load-more is pending.
            mPage = 1
            getProjectList()
        }
    }

    companion object {

        const val DATA_ID_KEY = "idKey"
        /**
         * The id is stored under DATA_ID_KEY, which initView reads back.
         */
        fun getInstance(id: Int): DoctorBookFragment {
            val fragment = DoctorBookFragment()
            fragment.arguments = bundleOf(DATA_ID_KEY to id)
            return fragment
        }
    }
}
