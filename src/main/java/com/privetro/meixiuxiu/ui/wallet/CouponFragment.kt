/*
 * Shows a paged, pull-to-refresh list of coupons filtered by a type given in the fragment
 * arguments, and lets the user pick a usable one. getInstance packs the type and a flag into the
 * arguments, and initView reads them back and wires the RecyclerView to a CouponAdapter. initData
 * makes the first request, and the refresh and load-more listeners change the shared page counter
 * before calling getData. Tapping a coupon with state 0 posts a CouponEvent on the event bus and
 * closes the host activity.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.CouponAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.CouponBean
import com.privetro.meixiuxiu.event.CouponEvent
import com.privetro.meixiuxiu.net.RequestHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class CouponFragment : BaseFragment() {

    companion object {

        const val KEY_TYPE_DATA: String = "keyData"
        const val TYPE_YES = "typeYes"
        const val TYPE_ALL = "typeAll"
        const val TYPE_NO = "typeNo"
        const val IS_FROM_PRODUCT = "is_from_product"

        /**
         * The type should be one of the TYPE_ constants. Any other value falls through to the
         * empty flag in getData.
         */
        fun getInstance(type: String, isFromProduct: Boolean): CouponFragment {
            return CouponFragment().apply {
                val bundle = Bundle()
                bundle.putString(KEY_TYPE_DATA, type)
                bundle.putBoolean(IS_FROM_PRODUCT, isFromProduct)
                arguments = bundle
            }
        }
    }

    private lateinit var mRecycler: RecyclerView
    private lateinit var mSmartRefresh: RefreshLayout
    private lateinit var mSmartRefreshFooter: ClassicsFooter
    private lateinit var noData: View
    private lateinit var mAdapter: CouponAdapter
    /**
     * The page number is one-based. Refresh resets it to 1 and load more adds one before each
     * request.
     */
    private var page = 1
    private val size = 10
    private var mType = TYPE_ALL
    private var isFromProduct = false

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_coupon
    }

    override fun initView(v: View) {
        // The fragment needs arguments set by getInstance, because the !! throws when they are
        // absent.
        mType = arguments!!.getString(KEY_TYPE_DATA)
        isFromProduct = arguments!!.getBoolean(IS_FROM_PRODUCT, false)
        mRecycler = v.findViewById(R.id.rlCoupon)
        mSmartRefresh = v.findViewById(R.id.mSmartRefresh)
        noData = v.findViewById(R.id.noData)
        mSmartRefreshFooter = v.findViewById(R.id.mSmartRefreshFooter)
        val list = mutableListOf<CouponBean>()
        mAdapter = CouponAdapter(list)
        mRecycler.layoutManager = LinearLayoutManager(context)
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as CouponBean
            // Only state 0 can be chosen. The host is cast to CouponActivity, so any other host
            // activity would throw ClassCastException here.
            if (item.state==0){

                mEventBus.post(CouponEvent(item.id,item.voucherAmt))
                (mContext as CouponActivity).finish()
            }else{
              Toast.makeText(requireActivity(),"无法使用该优惠券",Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {
        getData()
    }

    private fun getData() {
        noData.visibility = View.GONE
        mRecycler.visibility = View.VISIBLE
        mSmartRefresh.finishRefresh()
        mSmartRefresh.finishLoadMore()
        // Coupon state filter sent to the server; empty means all
        val flag = when (mType) {
            TYPE_YES -> "0"
            TYPE_NO -> "2"
            else -> ""
        }
        // When result is true, the list is replaced and an empty reply shows the noData view
        // instead of the list. When result is false, the items are appended and an empty reply
        // tells the footer there is no more data.
        RequestHelper.getCouponList(page, size, flag) { result, information ->
            if (result) {
                mAdapter.data.clear()
                if (information.size > 0) {
                    mAdapter.data.addAll(information)
                } else {
                    noData.visibility = View.VISIBLE
                    mRecycler.visibility = View.GONE
                }
            } else{
                if (information.size > 0) {
                    mAdapter.data.addAll(information)
                } else {
                    mSmartRefresh.setNoMoreData(true)
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        mSmartRefresh.setOnRefreshListener {
            // No-more-data is cleared on refresh so that load more works again after a previous
            // end of list.
            page = 1
            mSmartRefresh.setNoMoreData(false)
            getData()
        }
        mSmartRefresh.setOnLoadMoreListener {
            page++
            getData()
        }

    }
}
