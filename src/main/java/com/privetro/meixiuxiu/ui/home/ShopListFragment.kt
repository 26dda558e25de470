/*
 * Shows a two-column grid of products of one type, loaded page by page (20 per page) from
 * RequestHelper.getProductList, and opens ProductDetailsActivity with the item's goodsId when an
 * item is tapped. The type comes from the arguments set by getInstance; initView reads it, builds
 * the grid and sends the first request with the loading dialog shown. Pull-to-refresh resets mPage
 * to 1 and load-more advances it, and both call requestListData, whose callback replaces or
 * appends the adapter data depending on its boolean argument.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.IntegralShopAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.product.ProductDetailsActivity
import com.privetro.meixiuxiu.utils.SpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

class ShopListFragment : BaseFragment() {

    private var mType: Int = 0
    private lateinit var mRecycler: RecyclerView
    private lateinit var mNoData: View
    private lateinit var mSmartRefresh: RefreshLayout
    /**
     * 1-based page index sent with each request; refresh sets it back to 1 and each load-more adds
     * one, so the second load-more asks for page 3.
     */
    private var mPage: Int = 1
    private val mLimit = 20
    private lateinit var mShopAdapter: IntegralShopAdapter

    companion object {

        const val DATA_TYPE_KEY = "typeKey"

        /**
         * Stores the type under DATA_TYPE_KEY; initView reads it with !!, so a fragment created
         * without these arguments fails there.
         */
        fun getInstance(type: Int): ShopListFragment {
            val fragment = ShopListFragment()
            fragment.arguments = bundleOf(DATA_TYPE_KEY to type)
            return fragment
        }
    }

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_shop_list
    }

    override fun initView(v: View) {
        mType = arguments!!.getInt(DATA_TYPE_KEY)
        mRecycler = v.findViewById(R.id.rlShopOrderList)
        mNoData = v.findViewById(R.id.layoutOnData)
        mSmartRefresh = v.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)
        mShopAdapter = IntegralShopAdapter(null)

        val shopHeadView = View.inflate(activity, R.layout.shop_list_head, null)

        // Only type 0 gets the inflated header above the grid.
        if (mType == 0) {
            mShopAdapter.addHeaderView(shopHeadView)
        }

        mRecycler.addItemDecoration(SpaceItemDecoration(3))
        mRecycler.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

        }
        mRecycler.adapter = mShopAdapter

        mShopAdapter.setOnItemChildClickListener { adapter, view, position ->


        }

        requestListData(true)
    }

    override fun initData() {

    }

    override fun initListener() {
        mSmartRefresh.setOnRefreshListener {
            mPage = 1
            mSmartRefresh.setNoMoreData(false)
            // Passes false, so refreshes and load-mores run without the loading dialog; only the
            // first request from initView shows it.
            requestListData(false)
        }
        mSmartRefresh.setOnLoadMoreListener {
            mPage += 1
            requestListData(false)
        }

        mShopAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as IntegralShopBean
            startActivity(
                AnkoInternals.createIntent(
                    requireActivity(),
                    ProductDetailsActivity::class.java,
                    arrayOf("id" to item.goodsId)
                )
            )
        }

    }

    private fun requestListData(isShowLoading: Boolean) {

        LoadingHelper.setShowDialogFlag(isShowLoading)

        RequestHelper.getProductList(mType, mPage, mLimit, "", 0)
        { isSuccess, listData ->

            if (isSuccess) {
                // When the callback's flag is true, an empty list shows the no-data view and
                // clears the adapter, and a non-empty one replaces the whole adapter content.
                if (listData.size == 0) {
                    mNoData.visibility = View.VISIBLE
                    mShopAdapter.setNewData(null)
                } else {
                    mNoData.visibility = View.GONE
                    mShopAdapter.setNewData(listData)
                }
                mSmartRefresh.finishRefresh()
            } else {
                // When the flag is false, the load-more spinner is stopped; an empty page marks no
                // more data until the next refresh clears that mark, and a non-empty page is
                // appended after the rows already shown.
                mSmartRefresh.finishLoadMore()

                if (listData.size == 0) {
                    mSmartRefresh.setNoMoreData(true)
                } else {
                    mShopAdapter.addData(listData)
                }
            }

        }

    }


}
