/*
 * Shows a vertical list of subsidy entries fetched ten at a time from RequestHelper.reserveList.
 * initView only binds the views, and initData then attaches the adapter and sends the first
 * request, so initData must run after initView. Refresh and load-more adjust page and call
 * getData, whose callback stops both spinners and, depending on its flag, replaces the list or
 * appends to it.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.SubsidiesDetailsAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.SubsidiesDetailsBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SubsidiesDetailsFragment : BaseFragment() {


    private lateinit var mRdList: RecyclerView
    private lateinit var mEmptyIv: ImageView
    private lateinit var refresh: SmartRefreshLayout
    private val list: MutableList<SubsidiesDetailsBean> = mutableListOf()
    private lateinit var adapter: SubsidiesDetailsAdapter
    private var page = 1
    private val size = 10
    override fun setLayoutContentView(): Int {
        return R.layout.fragment_reservation_details
    }

    override fun initView(v: View?) {
        mRdList = v!!.findViewById(R.id.mRdList)
        mEmptyIv = v.findViewById(R.id.rd_empty)
        refresh = v.findViewById(R.id.refresh)
    }

    override fun initData() {
        mRdList.layoutManager = LinearLayoutManager(mContext)
        adapter = SubsidiesDetailsAdapter(list, activity!!, 0)
        mRdList.adapter = adapter
        getData()
    }

    override fun initListener() {
        refresh.setOnRefreshListener {
            page =1
            refresh.setNoMoreData(false)
            getData()
        }

        refresh.setOnLoadMoreListener {
            page+=1
            // Clears the no-more mark before every load-more, so it is set again only if this page
            // comes back empty.
            refresh.setNoMoreData(false)
            getData()
        }

    }


    private fun getData() {
        RequestHelper.reserveList(page, size) { listData, isSuccess ->
            refresh.finishLoadMore()
            refresh.finishRefresh()
            if (isSuccess) {
                // An empty result hides the refresh layout and shows the empty image instead.
                if (listData.size==0){
                    refresh.visibility = View.GONE
                    mEmptyIv.visibility = View.VISIBLE
                }else{
                    refresh.visibility = View.VISIBLE
                    mEmptyIv.visibility = View.GONE
                    adapter.setNewData(listData)
                }
            } else {
                if (listData.size==0) {
                    refresh.setNoMoreData(true)
                }else{
                    // Appends straight into the adapter's backing list and then redraws all rows.
                    adapter.data.addAll(listData)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

}
