/*
 * Lists reservations page by page with pull-to-refresh and load-more. Each load calls
 * newreserveList with the current page and size. The callback's loadSuccess flag picks between
 * replacing the adapter data (or showing the empty image when nothing came back) and appending to
 * it (or marking no more data when nothing came back).
 */
package com.privetro.meixiuxiu.ui.activity

import android.view.View
import android.widget.ImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.SubsidiesDetailsAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.SubsidiesDetailsBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ReservationActivity : BaseActivity() {

    private lateinit var mRdList : RecyclerView
    private lateinit var mEmptyIv : ImageView
    /**
     * Only seeds the adapter; after setNewData the adapter holds the response list instead, so
     * appends go through adapter.data.
     */
    private val list = ArrayList<SubsidiesDetailsBean>()
    private lateinit var adapter:SubsidiesDetailsAdapter
    private lateinit var refresh : SmartRefreshLayout
    private var page = 1
    private val size = 10
    override fun initView() {
        setTitleText("预约单")
        mRdList = findViewById(R.id.mRdList)
        mEmptyIv = findViewById(R.id.rd_empty)
        refresh = findViewById(R.id.refresh)
    }

    override fun initData() {
        mRdList.layoutManager = LinearLayoutManager(this)
        adapter = SubsidiesDetailsAdapter(list,this,1)
        mRdList.adapter = adapter
        getData()
    }

    override fun initListener() {
        refresh.setOnRefreshListener {
            page = 1
            // Clears any earlier no-more-data mark so loading can continue after a reset.
            refresh.setNoMoreData(false)
            getData()
        }
        refresh.setOnLoadMoreListener {
            page++
            refresh.setNoMoreData(false)
            getData()
        }
    }

    private fun getData() {
        RequestHelper.newreserveList(page, size) { list1, loadSuccess ->
            refresh.finishLoadMore()
            refresh.finishRefresh()
            if (loadSuccess) {
                // With loadSuccess true, an empty result hides the list and shows the empty image.
                if (list1.size == 0) {
                    refresh.visibility = View.GONE
                    mEmptyIv.visibility = View.VISIBLE
                } else {
                    refresh.visibility = View.VISIBLE
                    mEmptyIv.visibility = View.GONE
                    adapter.setNewData(list1)
                }
            } else {
                // With loadSuccess false, an empty result stops further load-more, and a non-empty
                // one is added below the current items.
                if (list1.size == 0) {
                    refresh.setNoMoreData(true)
                } else {
                    adapter.data.addAll(list1)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reservation
    }

}
