/*
 * Shows a two-column grid of products that RequestHelper.getProductList loads page by page, ten
 * items per page. Pull-to-refresh resets to page 1 and load-more moves to the next page. Both go
 * through getData, whose callback replaces or appends the adapter's data. Tapping an item opens
 * ProductDetailsActivity with that item's goodsId under "id".
 */
package com.privetro.meixiuxiu.ui.product

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.IntegralShopAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_product_zq.*
import org.jetbrains.anko.intentFor

/**
 * 专区推荐
 */
class ProductZqActivity : BaseActivity() {

    private var page = 1
    private val size = 10
    private lateinit var mShopAdapter: IntegralShopAdapter

    override fun initData() {
        setTitleText("专区推荐")
        mShopAdapter = IntegralShopAdapter(null)

        mList.addItemDecoration(SpaceItemDecoration(5))
        mList.layoutManager = object : GridLayoutManager(this, 2) {}
        mList.adapter = mShopAdapter

        mShopAdapter.setOnItemClickListener { adapter, view, i ->
            val data = adapter.data[i] as IntegralShopBean
            startActivity(intentFor<ProductDetailsActivity>("id" to data.goodsId))
        }

        // Only this first load passes isShow as true; refresh and load-more use the default false.
        getData(true)
    }

    override fun initListener() {
        mRefresh.setOnRefreshListener {
            // Clearing the no-more-data flag lets load-more fire again after an earlier empty
            // page.
            mRefresh.setNoMoreData(false)
            page = 1
            getData()
        }
        mRefresh.setOnLoadMoreListener {
            // The page number is raised before the request, so after page 1 a load-more asks for
            // page 2.
            page++
            getData()
        }
    }

    private fun getData(isShow: Boolean = false) {
        // Both indicators are finished as the request is sent, not when it returns.
        mRefresh.finishLoadMore()
        mRefresh.finishRefresh()
        // Any earlier empty state is undone here; the callback hides the list again only if a
        // first page comes back empty.
        mEmptyIv.visibility = View.GONE
        mRefresh.visibility = View.VISIBLE
        // The callback's isRefresh flag, not page, decides whether items replace or extend the
        // list.
        RequestHelper.getProductList(0, page, size, "", 1, isShow) { isRefresh, list ->
            if (isRefresh) {
                // A non-empty first page replaces the shown items; an empty one shows mEmptyIv
                // instead of the list.
                if (list.size > 0) {
                    mShopAdapter.data.clear()
                    mShopAdapter.data.addAll(list)
                } else {
                    mShopAdapter.data.clear()
                    mEmptyIv.visibility = View.VISIBLE
                    mRefresh.visibility = View.GONE
                }
            } else {
                // A later page's items are appended; none marks the list as having no more data.
                if (list.size > 0) {
                    mShopAdapter.data.addAll(list)
                } else {
                    mRefresh.setNoMoreData(true)
                }
            }
            mShopAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_zq
    }
}
