/*
 * Shows a home-screen tab with a category grid, an image banner and a paged list of projects that
 * can be sorted by three criteria. initView binds the views, sets up both lists and starts the
 * category, banner and first project requests. initListener wires pull-to-refresh, load-more, the
 * sort tabs and the grid expand toggle. Every list reload goes through getProjectList, which
 * builds location and sort parameters from shared fields (mCategory, mUpOrDown, mPage). A request
 * sequence number ensures only the latest response replaces or extends the list.
 */
package com.privetro.meixiuxiu.ui.home

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.HomeTypeAdapter
import com.privetro.meixiuxiu.adapter.ProjectAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.bean.HomeTypeBean
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.event.HomeFragmentEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.helper.ViewAlphaHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.product.ProductListActivity
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.privetro.meixiuxiu.utils.BannerHelper
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.privetro.meixiuxiu.utils.ResourcesUtil
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class QualityShapingFragment : BaseFragment() {
    /**
     * Declared as the RefreshLayout interface but bound to the SmartRefreshLayout in the layout;
     * refresh and load-more completion are driven through it.
     */
    private lateinit var mSmartRefresh: RefreshLayout
    private lateinit var mClSearch: ConstraintLayout
    private lateinit var mTvSearchArea: TextView
    private lateinit var mScroller: NestedScrollView
    private lateinit var mRecyclerType: RecyclerView
    private lateinit var mRecyclerShop: RecyclerView
    private lateinit var mTypeAdapter: HomeTypeAdapter
    private lateinit var mProjectAdapter: ProjectAdapter
    private lateinit var mRefreshHeader: ClassicsHeader
    private lateinit var mIvSearch: ImageView
    private lateinit var mBannerPage: com.youth.banner.Banner
    private lateinit var mMsg: ImageView
    private lateinit var mTvShapingPull: TextView
    private lateinit var mHotRoot: ConstraintLayout
    private lateinit var mPointRoot: ConstraintLayout
    private lateinit var mMoneyRoot: ConstraintLayout
    private lateinit var mHotTv: TextView
    private lateinit var mHotIvConditions: ImageView
    private lateinit var mPointIvConditions: ImageView
    private lateinit var mMoneyIvConditions: ImageView
    private lateinit var mPointTv: TextView
    private lateinit var mMoneyTv: TextView
    /**
     * True while the grid shows every category; false while it shows at most the first five.
     */
    private var isTypeAll = false
    /**
     * Sort direction for the active tab: 0 sends "asc" and 1 sends "desc". Switching to another
     * tab resets it to 0, and tapping the same tab again flips it.
     */
    private var mUpOrDown = 0
    private var mCategory = 0 //（0：热度，1：评分，2：价格）

    private var mTypeImgIds = intArrayOf(
        R.drawable.icon_type_eye, R.drawable.icon_type_nose, R.drawable.icon_type_skin, R.drawable.icon_type_chest,
        R.drawable.icon_type_toolth, R.drawable.icon_type_other, R.drawable.icon_type_acid, R.drawable.icon_type_shed,
        R.drawable.icon_type_bones, R.drawable.icon_type_lip, R.drawable.icon_type_meiti, R.drawable.icon_type_meat,
        R.drawable.icon_type_hair, R.drawable.icon_type_private, R.drawable.icon_type_fat
    )
    private var mTypeTextArr = arrayOf(
        "眼部整形",
        "鼻部整形",
        "皮肤美容",
        "胸部整形",
        "牙齿整形",
        "其他整形",
        "玻尿酸",
        "激光脱毛",
        "轮廓骨骼",
        "唇部整形",
        "美体塑形",
        "肉毒素",
        "毛发种植",
        "私密整形",
        "脂肪填充"
    )
    /**
     * One-based page index sent to the server. Refresh, a sort tap and a city change reset it to
     * 1, and load-more increments it.
     */
    private var mPage = 1
    /**
     * Page size passed with every project-list request.
     */
    private val fLimit = 20
    /**
     * Set when a delayed load-more request is queued and cleared when its response (or a stale
     * one) arrives, so repeated pull-ups cannot queue extra pages.
     */
    var isLoadMore = false
    /**
     * Set when a delayed refresh request is queued and cleared in the response handler, which then
     * closes the refresh header.
     */
    var isRefresh = false
    /**
     * Incremented for every project-list request; each callback compares its captured value with
     * this field, so only the newest response changes the list.
     */
    private var mRequestSeq = 0
    /**
     * Kept so a banner click position can be mapped back to its bean; the banner image URLs are
     * built in the same order.
     */
    private var mBannerList: List<BannerBean> = ArrayList()
    /**
     * Full category list from the server; the grid adapter receives either this list or a
     * five-item subList of it.
     */
    private var mTypeList: List<HomeTypeBean> = ArrayList()
    override fun setLayoutContentView(): Int = R.layout.fragment_quality_shaping

    /**
     * Binds all views, then issues three independent requests whose callbacks fill the grid, the
     * banner and the project list.
     */
    override fun initView(v: View?) {
        if (v != null) {
            mSmartRefresh = v.findViewById<SmartRefreshLayout>(R.id.mShapingRefresh)
            mClSearch = v.findViewById(R.id.mClSearchLayout)
            mTvSearchArea = v.findViewById(R.id.mTvSearchArea)
            mScroller = v.findViewById(R.id.mShapingScroll)
            mRecyclerType = v.findViewById(R.id.mRecyclerHomeType)
            mRecyclerShop = v.findViewById(R.id.mRecyclerShapingShopList)
            mRefreshHeader = v.findViewById(R.id.mShapingRefreshHeader)
            mIvSearch = v.findViewById(R.id.mIvSearch)
            mBannerPage = v.findViewById(R.id.mShapingBannerPage)
            mMsg = v.findViewById(R.id.mIvSearchMessage)
            mTvShapingPull = v.findViewById(R.id.mTvShapingPull)
            mHotRoot = v.findViewById(R.id.mHotRoot)
            mPointRoot = v.findViewById(R.id.mPointRoot)
            mMoneyRoot = v.findViewById(R.id.mMoneyRoot)
            mHotIvConditions = v.findViewById(R.id.mHotIvConditions)
            mPointIvConditions = v.findViewById(R.id.mPointIvConditions)
            mMoneyIvConditions = v.findViewById(R.id.mMoneyIvConditions)
            mHotTv = v.findViewById(R.id.mHotTv)
            mPointTv = v.findViewById(R.id.mPointTv)
            mMoneyTv = v.findViewById(R.id.mMoneyTv)
            mTvSearchArea.visibility = View.GONE
            // The refresh header is shifted down by the status bar height, and the search bar gets
            // the same top padding, so neither is drawn under the status bar.
            if (mRefreshHeader.layoutParams != null) {
                val params =
                    mRefreshHeader.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin =
                    StatusBarHelper.getStatusBarHeight()
                mRefreshHeader.layoutParams = params
            }
            mClSearch.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0)

            mTypeAdapter = HomeTypeAdapter(null)
            // Five columns match the five categories shown when collapsed; scrolling is disabled
            // so the grid scrolls with the outer NestedScrollView.
            mRecyclerType.layoutManager = object : GridLayoutManager(context, 5) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            mRecyclerType.adapter = mTypeAdapter
            // Opens the product list for the tapped category bean.
            mTypeAdapter.setOnItemClickListener { _, _, position ->
                ProductListActivity.starter(context!!, mTypeAdapter.getItem(position) as HomeTypeBean)
            }
            mProjectAdapter = ProjectAdapter(null)
            // Scrolling is disabled here too, so the whole page scrolls as one inside the
            // NestedScrollView.
            mRecyclerShop.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            mRecyclerShop.adapter = mProjectAdapter
            // Opens the detail screen, passing the project's id under the "id" extra.
            mProjectAdapter.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as ProjectBean
                startActivity(
                    AnkoInternals.createIntent(
                        requireActivity(),
                        ProductServiceDetailsActivity::class.java,
                        arrayOf<Pair<String, Any?>>("id" to bean.id)
                    )
                )
            }
        }

        //整容分类列表
        RequestHelper.getPlasticType(false) {
            // With more than five categories, only the first five are shown until the user expands
            // the grid; otherwise the whole list is shown. For example, 12 categories display
            // items 0 to 4.
            if (it.size > 5) {
                mTypeList = it
                mTypeAdapter.setNewData(mTypeList.subList(0, 5))
            } else {
                mTypeList = it
                mTypeAdapter.setNewData(it)
            }
        }

        //获取Banner
        RequestHelper.getBannerList(2) { bannerBeans ->
            mBannerList = bannerBeans
            // Each image URL is a fixed host prefix plus the bean's picUrl, in the same order as
            // mBannerList.
            val strings = ArrayList<String>()
            bannerBeans.forEach {
                strings.add(("http://203.0.113.10" + it.picUrl))
            }
            BannerHelper.initPageBanner(mBannerPage, strings)
            mBannerPage.start()
        }

        //获取项目列表
        getProjectList(true)

    }

    override fun initListener() {

        // finishRefresh(5000) closes the header after five seconds as a fallback. The actual
        // request runs 1.5 seconds later, and its response closes the header earlier with
        // finishRefresh(true).
        mSmartRefresh.setOnRefreshListener {
            if (!isRefresh) {
                mSmartRefresh.finishRefresh(5000)
                HandlerUtil.delayedTask({
                    mPage = 1
                    isRefresh = true
                    getProjectList(false)
                }, 1500)
            }
        }
        // mPage is incremented before isLoadMore is set. getProjectList reads both, so a load-more
        // from page 1 requests page 2 and appends the results.
        mSmartRefresh.setOnLoadMoreListener {
            if (!isLoadMore) {
                mSmartRefresh.finishLoadMore(5000)
                HandlerUtil.delayedTask({
                    mPage++
                    isLoadMore = true
                    getProjectList(false)
                }, 1500)
            }
        }
        mBannerPage.setOnBannerListener { position ->
            if (position < mBannerList.size) {
                BannerHelper.startAction(activity!!, mBannerList[position])
            }
        }
        val alphaHelper = ViewAlphaHelper()
        // The search bar's transparency follows the vertical scroll offset.
        mScroller.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            alphaHelper.setSearchAlpha(mClSearch, scrollY)
        }
        mIvSearch.setOnClickListener {
            startAction(HomeSearchActivity::class.java)
        }
        mMsg.setOnClickListener {
            startAction(MessageDetailsActivity::class.java)
        }
        // Toggles between the full category list and the first five, updating the label and arrow
        // icon to match.
        mTvShapingPull.setOnClickListener {
            isTypeAll = !isTypeAll
            if (isTypeAll) {
                mTvShapingPull.text = "收起全部"
                mTypeAdapter.setNewData(mTypeList)
                mTvShapingPull.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesUtil.getDrawable(R.drawable.icon_arrow_up),
                    null
                )
            } else {
                // Collapsing repeats the five-item cut used when the categories first load.
                if (mTypeList.size > 5) {
                    mTypeAdapter.setNewData(mTypeList.subList(0, 5))
                } else {
                    mTypeAdapter.setNewData(mTypeList)
                }
                mTvShapingPull.text = "展开全部"
                mTvShapingPull.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesUtil.getDrawable(R.drawable.icon_arrow_lower),
                    null
                )
            }
        }
        // Sort tabs share one rule: tapping the active tab flips the direction, and tapping
        // another tab starts ascending. For example, with mCategory 1 and mUpOrDown 1, tapping
        // this tab sets category 0 and direction 0 and sends reserveNumberSort=asc. A second tap
        // sets direction 1 and sends desc.
        mHotRoot.setOnClickListener {
            hideConditions()
            mHotIvConditions.visibility = View.VISIBLE
            mHotTv.setTextColor(Color.parseColor("#EA798B"))
            // mCategory still holds the previous tab at this point, which is what lets the
            // same-tab case be detected before it is overwritten below.
            when (mCategory) {
                0 -> {
                    if (mUpOrDown == 0) {
                        mHotIvConditions.setImageResource(R.drawable.list_down)
                        mUpOrDown = 1
                    } else {
                        mHotIvConditions.setImageResource(R.drawable.list_up)
                        mUpOrDown = 0
                    }
                }
                1, 2 -> {
                    mHotIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
            }
            // Each sort change reloads from page 1 and replaces the list.
            mCategory = 0
            mPage = 1
            getProjectList(false)
        }
        mPointRoot.setOnClickListener {
            hideConditions()
            mPointIvConditions.visibility = View.VISIBLE
            mPointTv.setTextColor(Color.parseColor("#EA798B"))
            when (mCategory) {
                0, 2 -> {
                    mPointIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
                1 -> {
                    if (mUpOrDown == 0) {
                        mPointIvConditions.setImageResource(R.drawable.list_down)
                        mUpOrDown = 1
                    } else {
                        mPointIvConditions.setImageResource(R.drawable.list_up)
                        mUpOrDown = 0
                    }
                }
            }
            mCategory = 1
            mPage = 1
            getProjectList(false)
        }
        mMoneyRoot.setOnClickListener {
            hideConditions()
            mMoneyIvConditions.visibility = View.VISIBLE
            mMoneyTv.setTextColor(Color.parseColor("#EA798B"))
            when (mCategory) {
                0, 1 -> {
                    mMoneyIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
                2 -> {
                    if (mUpOrDown == 0) {
                        mMoneyIvConditions.setImageResource(R.drawable.list_down)
                        mUpOrDown = 1
                    } else {
                        mMoneyIvConditions.setImageResource(R.drawable.list_up)
                        mUpOrDown = 0
                    }
                }
            }
            mCategory = 2
            mPage = 1
            getProjectList(false)
        }
    }

    /**
     * Resets all three tabs to grey with hidden arrows, so the tapped tab's handler can then
     * highlight only itself.
     */
    private fun hideConditions() {
        mHotIvConditions.visibility = View.GONE
        mPointIvConditions.visibility = View.GONE
        mMoneyIvConditions.visibility = View.GONE
        mHotTv.setTextColor(Color.parseColor("#767676"))
        mPointTv.setTextColor(Color.parseColor("#767676"))
        mMoneyTv.setTextColor(Color.parseColor("#767676"))
    }

    /**
     * Builds the request from shared state and applies the response as either an append or a
     * replacement, depending on flags captured before sending.
     */
    fun getProjectList(isShowDialog: Boolean) {
        val params = HttpParams()
        // A chosen city takes priority; if none is set, the device coordinates are sent instead.
        // If neither is available, no location parameter is added.
        if (AccountManager.instance.cityInfo != null) {
            val cityInfo = AccountManager.instance.cityInfo
            params.put("cityId", cityInfo!!.id)
        } else {
            if (AccountManager.instance.location != null) {
                val location = AccountManager.instance.location
                params.put("lng", location!!.longitude)
                params.put("lat", location.latitude)
            }
        }
        // The parameter name depends on the active tab and the value on mUpOrDown. A category
        // outside 0 to 2 adds no sort parameter.
        when (mCategory) {
            0 -> {
                if (mUpOrDown == 0) {
                    params.put("reserveNumberSort", "asc")
                } else {
                    params.put("reserveNumberSort", "desc")
                }
            }
            1 -> {
                if (mUpOrDown == 0) {
                    params.put("scoreSort", "asc")
                } else {
                    params.put("scoreSort", "desc")
                }
            }
            2 -> {
                if (mUpOrDown == 0) {
                    params.put("priceSort", "asc")
                } else {
                    params.put("priceSort", "desc")
                }
            }
        }
        // Captures this request's number so its callback can tell whether a newer request has been
        // issued since.
        val requestSeq = ++mRequestSeq
        // Captured at send time, so a later sort tap or refresh cannot change how this response is
        // applied.
        val loadMore = isLoadMore && mPage > 1
        RequestHelper.getPlasticList(mPage, fLimit, false, params, isShowDialog) { total, list ->
            if (requestSeq != mRequestSeq) {
                if (loadMore) {
                    mSmartRefresh.finishLoadMore(true)
                    isLoadMore = false
                }
                return@getPlasticList
            }
            if (loadMore) {
                // Appends only while fewer items are held than the server total. For example, with
                // a total of 45 and 40 items held, page 3 is appended; once 45 are held, further
                // pages are ignored.
                if (mProjectAdapter.data.size < total) {
                    mProjectAdapter.addData(list)
                }
                mSmartRefresh.finishLoadMore(true)
                isLoadMore = false
            } else {
                // Any request that is not a load-more replaces the list, whether it comes from the
                // first load, a refresh, a sort change or a city change.
                if (isRefresh) {
                    isRefresh = false
                    mSmartRefresh.finishRefresh(true)
                }
                mProjectAdapter.setNewData(list)
            }
        }
    }

    override fun initData() {

    }

    /**
     * Delivered on the main thread. A city change reloads page 1 with the current sort, and
     * getProjectList then reads the new city from AccountManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeFragmentEvent) {
        if (event.isCityChange) {
            mPage = 1
            getProjectList(false)
        }
    }
}
