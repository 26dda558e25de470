/*
 * Lists subsidies page by page in a pull-to-refresh RecyclerView. Refresh resets page to 1 and
 * load-more increments it, and both then call getData. Its callback replaces or appends rows and
 * shows the empty image when the adapter holds none. Tapping a row's child view flips that row's
 * isShow flag and redraws only that row.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.NewReservationDetailsAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.net.RequestHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * "补贴单" page: the user's subsidies (newSubsidiesList), each row opening its periods.
 */
class ReservationDetailsFragment : BaseFragment() {

    private lateinit var mRdList: RecyclerView
    private lateinit var mEmptyIv: ImageView
    private lateinit var refresh: SmartRefreshLayout
    private lateinit var adapter: NewReservationDetailsAdapter
    /**
     * Page to request next. It starts at 1, and only pull-to-refresh resets it.
     */
    private var page = 1

    override fun setLayoutContentView(): Int = R.layout.fragment_reservation_details

    override fun initView(v: View) {
        mRdList = v.findViewById(R.id.mRdList)
        mEmptyIv = v.findViewById(R.id.rd_empty)
        refresh = v.findViewById(R.id.refresh)
    }

    override fun initData() {
        mRdList.layoutManager = LinearLayoutManager(mContext)
        adapter = NewReservationDetailsAdapter(null, mContext, refresh)
        mRdList.adapter = adapter
        getData()
    }

    override fun initListener() {
        refresh.setOnRefreshListener {
            page = 1
            getData()
        }
        refresh.setOnLoadMoreListener {
            page++
            getData()
        }
        // rd_this_index 展开或收起本单的补贴期数
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.data[position].isShow = !adapter.data[position].isShow
            adapter.notifyItemChanged(position)
        }
    }

    private fun getData() {
        RequestHelper.newSubsidiesList(page) { list, first ->
            refresh.finishRefresh()
            // Both the refresh and the load-more indicators are stopped, whichever gesture started
            // the request.
            refresh.finishLoadMore()
            // When the callback flags the result as first, its rows replace the adapter's data;
            // otherwise they are appended after the rows already shown.
            if (first) adapter.setNewData(list) else adapter.addData(list)
            mEmptyIv.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
