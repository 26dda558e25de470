/*
 * Shows search results for one of two kinds of content, chosen by the type string that getInstance
 * puts into the arguments: one kind uses ProjectAdapter in a vertical list and the other uses
 * IntegralShopAdapter in a two-column grid. search() resets to page 1 and calls getPlasticList,
 * which either clears the list for an empty query or asks RequestHelper for one page. Refresh and
 * load-more gestures re-send the last answered query after a 1500 ms delay. The shared flags
 * isRefresh and isLoadMore tell the response handler whether to replace or append and which
 * indicator to close.
 */
package com.privetro.meixiuxiu.ui.home

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.IntegralShopAdapter
import com.privetro.meixiuxiu.adapter.ProjectAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.product.ProductDetailsActivity
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.privetro.meixiuxiu.utils.SpaceItemDecoration
import com.privetro.meixiuxiu.utils.StringUtils
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import org.jetbrains.anko.support.v4.startActivity

class HomeSearchResultFragment : BaseFragment() {

    /**
     * Empty-state view. It is shown for an empty query or an empty result, and hidden once results
     * arrive.
     */
    private lateinit var mNoData: View
    lateinit var mSmartRefresh: RefreshLayout

    private lateinit var mRecycler: RecyclerView

    private var mAdapter: ProjectAdapter? = null

    private var mShopAdapter: IntegralShopAdapter? = null
    /**
     * The page number starts at 1. search and refresh reset it to 1, and load-more raises it by
     * one before each request. Each request asks for fLimit items.
     */
    var mPage = 1
    private val fLimit = 20
    var isLoadMore = false
    var isRefresh = false
    /**
     * This holds the last query whose answer arrived. Gestures re-send it, so before any answered
     * search they send an empty string and fall into the empty-query branch.
     */
    var mSearchName = ""
    private var mType = ""

    override fun setLayoutContentView() = R.layout.fragment_home_search_result

    companion object {
        const val TYPE_KEY = "typeKey"
        /**
         * Fragments must be created here, because initView reads TYPE_KEY with !! and throws if it
         * is missing.
         */
        fun getInstance(type: String) =
            HomeSearchResultFragment().apply {
                arguments = Bundle().apply {
                    putString(TYPE_KEY, type)
                }
            }
    }

    override fun initView(v: View) {
        mNoData = v.findViewById(R.id.noData)
        mSmartRefresh = v.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)
        mRecycler = v.findViewById(R.id.rlHomeSearchResult)

        mType = arguments?.getString(TYPE_KEY)!!

        // Only an exact match of this string gets the project list. Any other type string,
        // including an empty one, goes to the shop grid.
        if (mType == "医美项目") {
            mRecycler.layoutManager = LinearLayoutManager(context)

            mNoData.visibility = View.GONE
            mAdapter = ProjectAdapter(null)
            mRecycler.adapter = mAdapter
        } else {
            mRecycler.layoutManager = LinearLayoutManager(context)
            mRecycler.addItemDecoration(SpaceItemDecoration(5))
            // This replaces the linear manager set two lines above with a two-column grid whose
            // own scrolling is off in both directions.
            mRecycler.layoutManager = object : GridLayoutManager(context, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            mNoData.visibility = View.VISIBLE
            // Only one of the two adapters is ever created, so every later mAdapter?. or
            // mShopAdapter?. call acts on just the active kind.
            mShopAdapter = IntegralShopAdapter(null)
            mRecycler.adapter = mShopAdapter
        }
    }


    override fun initListener() {
        //刷新加载
        mSmartRefresh.setOnRefreshListener {
            // isRefresh is set only inside the delayed task and cleared by the answer or failure,
            // so a refresh gesture is ignored while one is in flight.
            if (!isRefresh) {
                //结束加载
                mSmartRefresh.finishRefresh(5000)
                // The indicator is told to finish after 5000 ms. The request itself starts only
                // after 1500 ms, and that is also when the in-flight flag is set.
                HandlerUtil.delayedTask({
                    mPage = 1
                    isRefresh = true
                    getPlasticList(mSearchName, false)
                }, 1500L)
            }
        }
        mSmartRefresh.setOnLoadMoreListener {
            if (!isLoadMore) {
                //结束加载
                mSmartRefresh.finishLoadMore(5000)
                HandlerUtil.delayedTask({
                    // The page is raised before the request goes out. In the project branch, the
                    // error callback lowers it again.
                    mPage++
                    isLoadMore = true
                    getPlasticList(mSearchName, false)
                }, 1500L)
            }
        }
        // This is attached only if initView created mAdapter. Since initView creates just one
        // adapter, only one of these two listeners is ever registered.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ProjectBean
            startActivity<ProductServiceDetailsActivity>(
                "id" to bean.id
            )
        }
        mShopAdapter?.setOnItemClickListener { adapter, view, position ->
            val bearBean = adapter.data[position] as IntegralShopBean
            // Shop items open the product detail screen by goodsId, while project items pass their
            // own id.
            val product = bearBean.goodsId
            startActivity<ProductDetailsActivity>(
                "id" to product
            )
        }
    }

    override fun initData() {
    }

    /**
     * Only an explicit search passes true for isShowDialog. Refresh and load-more pass false.
     */
    fun search(searchStr: String) {
        mPage = 1
        getPlasticList(searchStr, true)
    }

    private fun getPlasticList(isShowDialog: Boolean) {
        getPlasticList("", isShowDialog)
    }

    fun getPlasticList(searchName: String, isShowDialog: Boolean) {
        // An empty query skips the network, empties whichever adapter is active and closes both
        // indicators.
        if (StringUtils.isEmpty(searchName)) {
            mNoData.visibility = View.VISIBLE
            mSmartRefresh.finishLoadMore()
            mSmartRefresh.finishRefresh()
            // let later refresh / load-more gestures run again
            isLoadMore = false
            isRefresh = false
            if (mType == "医美项目") {
                mAdapter?.setNewData(null)
            } else {
                mShopAdapter?.setNewData(null)
            }
            return
        }
        if (mType == "医美项目") {
            val mParamsMap: HttpParams = HttpParams().apply {
                put("name", searchName)
            }
            RequestHelper.getPlasticList(mPage, fLimit, false, mParamsMap, isShowDialog, error = {
                // A failed load-more steps the page back, so the next pull asks for the same page.
                if (isLoadMore) mPage--
                isLoadMore = false
                isRefresh = false
            }) { total, data ->
                //刷新后置逻辑
                mSearchName = searchName
                if (isLoadMore) {
                    isLoadMore = false
                    mAdapter?.addData(data)
                    mSmartRefresh.finishLoadMore()
                } else {
                    if (isRefresh) {
                        isRefresh = false
                        mSmartRefresh.finishRefresh()
                    }
                    mAdapter?.setNewData(data)
                }
                // Example: with total 45 and fLimit 20, pages 1, 2 and 3 bring the list to 20, 40
                // and then 45 items. At 45, setNoMoreData(true) is called; before that, it is
                // false.
                if (mAdapter?.data?.size == 0) {
                    mNoData.visibility = View.VISIBLE
                } else {
                    mNoData.visibility = View.GONE
                }
                // Once the list holds total items, load-more is switched off.
                if (mAdapter != null && mAdapter?.data?.size == total) {
                    mSmartRefresh.setNoMoreData(true)
                } else {
                    mSmartRefresh.setNoMoreData(false)
                }
            }
        } else {
            // This branch has no error callback. Its flags and indicators are reset only when an
            // answer arrives.
            RequestHelper.getProductList(
                categoryId = 0,
                page = mPage,
                size = fLimit,
                goodName = searchName,
                inZone = -1
            ) { boolean: Boolean, arrayList: List<IntegralShopBean> ->
                mSearchName = searchName
                mNoData.visibility = View.GONE
                mRecycler.visibility = View.VISIBLE
                mSmartRefresh.finishLoadMore()
                mSmartRefresh.finishRefresh()
                isLoadMore = false
                isRefresh = false
                // When the boolean is true, the list is replaced, and an empty answer shows the
                // empty-state view. When it is false, items are appended, and an empty page
                // switches load-more off. Neither case looks at mPage or at the flags.
                if (boolean) {
                    if (arrayList.size > 0) {
                        mShopAdapter?.data?.clear()
                        mShopAdapter?.data?.addAll(arrayList)
                    } else {
                        mShopAdapter?.data?.clear()
                        mNoData.visibility = View.VISIBLE
                    }
                } else {
                    if (arrayList.size > 0) {
                        mShopAdapter?.data?.addAll(arrayList)
                    } else {
                        mSmartRefresh.setNoMoreData(true)
                    }
                }
                // The adapter's data list is changed in place above, so this call is what makes
                // the grid redraw.
                mShopAdapter?.notifyDataSetChanged()
            }
        }
    }
}
