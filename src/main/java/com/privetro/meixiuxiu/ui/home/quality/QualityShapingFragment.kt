/*
 * Shows a scrollable home tab with a banner, a grid of plastic-surgery types that can be expanded
 * or collapsed, three sort tabs and a paged project list with pull-to-refresh and load-more.
 * initView binds the views, sets up both RecyclerViews and starts the type, banner and first-page
 * requests; initListener then wires gestures and taps that change the shared paging and sort
 * fields (mPage, mCategory, mUpOrDown, isRefresh, isLoadMore). Every list load goes through
 * getProjectList, which builds the location or city parameters plus one sort parameter, and either
 * appends or replaces the adapter data depending on isLoadMore. A city-change event on the
 * EventBus restarts the list from page one.
 */
package com.privetro.meixiuxiu.ui.home.quality

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.home.HomeSearchActivity
import com.privetro.meixiuxiu.ui.home.MessageDetailsActivity
import com.privetro.meixiuxiu.ui.product.ProductListActivity
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.privetro.meixiuxiu.utils.BannerHelper
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.privetro.meixiuxiu.utils.ResourcesUtil
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.youth.banner.Banner

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

/**
 * 品质整形
 */
class QualityShapingFragment : BaseFragment() {

    /**
     * Views bound in initView; all lateinit, so initListener must run after initView or the first
     * access throws.
     */
    private lateinit var mRefreshHeader: ClassicsHeader
    private lateinit var mClSearch: ConstraintLayout
    private lateinit var mTvSearchArea: TextView
    private lateinit var mScroller: NestedScrollView
    private lateinit var mRecyclerType: RecyclerView
    private lateinit var mRecyclerShop: RecyclerView
    lateinit var mSmartRefresh: RefreshLayout  //刷新加载容器
    private lateinit var llSearch: LinearLayout //搜索按钮
    private lateinit var mBannerPage: Banner
    private lateinit var mMsg: ImageView //消息通知
    private lateinit var mTvShapingPull: TextView
    private lateinit var mTypeAdapter: HomeTypeAdapter
    private lateinit var mProjectAdapter: ProjectAdapter
    //搜索筛选
    private lateinit var mHotRoot: ConstraintLayout
    private lateinit var mPointRoot: ConstraintLayout
    private lateinit var mMoneyRoot: ConstraintLayout
    //hot 筛选
    private lateinit var mHotIvConditions: ImageView
    private lateinit var mPointIvConditions: ImageView
    private lateinit var mMoneyIvConditions: ImageView
    private lateinit var mHotTv: TextView
    private lateinit var mPointTv: TextView
    private lateinit var mMoneyTv: TextView
    private lateinit var mCityNoData: TextView

    /**
     * Resource list paired by index with mTypeTextArr below; both hold 15 entries.
     */
    private var mTypeImgIds = intArrayOf(R.drawable.icon_type_eye, R.drawable.icon_type_nose,
        R.drawable.icon_type_skin, R.drawable.icon_type_chest,
        R.drawable.icon_type_toolth, R.drawable.icon_type_other,
        R.drawable.icon_type_acid, R.drawable.icon_type_shed,
        R.drawable.icon_type_bones, R.drawable.icon_type_lip,
        R.drawable.icon_type_meiti, R.drawable.icon_type_meat,
        R.drawable.icon_type_hair,
        R.drawable.icon_type_private, R.drawable.icon_type_fat)

    private var mTypeTextArr = arrayOf(
        "眼部整形", "鼻部整形", "皮肤美容", "胸部整形", "牙齿整形",
        "其他整形", "玻尿酸", "激光脱毛", "轮廓骨骼", "唇部整形", "美体塑形",
        "肉毒素", "毛发种植", "私密整形", "脂肪填充"
    )

    //是否是全部整形类型显示
    private var isTypeAll: Boolean = false

    //下拉刷新-上拉加载
    var isRefresh = false  //下拉刷新
    /**
     * True while a load-more request is in flight; stops a second one from starting and tells the
     * response handler to append instead of replace.
     */
    var isLoadMore = false
    /**
     * One-based page index sent with each list request; reset to 1 by refresh, sort taps and city
     * changes.
     */
    var mPage = 1
    /**
     * Updated only after a non-load-more request returns rows, so load-more keeps paging the same
     * city that filled the list.
     */
    private var mListCityId = "default"  //当前列表数据对应的城市参数
    /**
     * Page size sent with every list request.
     */
    private val fLimit = 20
    private var mCategory = 0  //（0.是按最热 1.最受好评 2.是最低价格）
    private var mUpOrDown = 0  //当前图标的 rise,drop (0：rise 1：drop)

    /**
     * Kept index-aligned with the banner pages so a click position maps straight to its bean.
     */
    private var mBannerList: List<BannerBean> = ArrayList()  //banner数据源
    /**
     * Full type list from the server; the grid shows all of it or only its first 5 entries.
     */
    private var mTypeList:List<HomeTypeBean> = mutableListOf()

    /**
     * Wires refresh, paging, banner, scroll and tap handlers; relies on the views and adapters set
     * in initView.
     */
    override fun initListener() {
        // Refresh always reloads page 1 with the default cityId, so getProjectList picks the city
        // from AccountManager again rather than from mListCityId.
        mSmartRefresh.setOnRefreshListener {
            if (!isRefresh) {
                // Sets a 5-second fallback close for the header; a successful response closes it
                // sooner with finishRefresh(true).
                mSmartRefresh.finishRefresh(5 * 1000)
                // The page reset and request run inside HandlerUtil.delayedTask with 1500 rather
                // than at once.
                HandlerUtil.delayedTask({
                    mPage = 1
                    isRefresh = true
                    getProjectList(false)
                }, 1500)
            }
        }
        // Load-more pages with mListCityId so the extra rows come from the same city as the rows
        // already shown.
        mSmartRefresh.setOnLoadMoreListener {
            if (!isLoadMore) {
                mSmartRefresh.finishLoadMore(5 * 1000)
                HandlerUtil.delayedTask({
                    // If the request fails, its error callback steps mPage back down again.
                    mPage++
                    isLoadMore = true
                    getProjectList(false, mListCityId)
                }, 1500)
            }
        }
        // Banners may be set before mBannerList is filled, so out-of-range positions are ignored.
        mBannerPage.setOnBannerListener { position ->
            if (position < mBannerList.size) {
                BannerHelper.startAction(activity!!, mBannerList[position])
            }
        }
        // One helper is reused for every scroll event; the search bar's look follows the
        // NestedScrollView's scrollY.
        val mAlphaHelper = ViewAlphaHelper()
        //监听 scrollView的的 scrollY 滑动距离
        mScroller.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            mAlphaHelper.setSearchAlpha(mClSearch, scrollY)
        }
        llSearch.setOnClickListener {
            startAction(HomeSearchActivity::class.java)
        }
        mMsg.setOnClickListener {
            startAction(MessageDetailsActivity::class.java)
        }
        // Toggles between the full type list and its first 5 entries and swaps the arrow icon to
        // match.
        mTvShapingPull.setOnClickListener {
            //控制收取全部隐藏和显示
            isTypeAll = !isTypeAll
            if (isTypeAll) {
                mTvShapingPull.text = "收起全部"
                mTypeAdapter.setNewData(mTypeList)
                mTvShapingPull.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ResourcesUtil.getDrawable(R.drawable.icon_arrow_up), null
                )
            } else {
                // subList needs an end no larger than the size, so lists of 5 or fewer are shown
                // whole.
                if (mTypeList.size>5){
                    mTypeAdapter.setNewData(mTypeList.subList(0,5))
                }else{
                    mTypeAdapter.setNewData(mTypeList)
                }
                mTvShapingPull.text = "展开全部"
                mTvShapingPull.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ResourcesUtil.getDrawable(R.drawable.icon_arrow_lower), null
                )
            }
        }


        //点击【按最热】
        mHotRoot.setOnClickListener {
            // Hot tab: tapping it again while it is already active flips the direction; coming
            // from another tab always starts at up/asc. Example: hot asc, tap hot gives desc; tap
            // hot again gives asc.
            hideConditions()
            mHotIvConditions.visibility = View.VISIBLE
            mHotTv.setTextColor(Color.parseColor("#EA798B"))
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
                // Switching from score or price resets the direction so the hot list starts
                // ascending.
                1, 2 -> { //点击按最热必须上箭头
                    mHotIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
            }
            // The new category is set only after the when, because the when compares against the
            // previous tab.
            mCategory = 0
            mPage = 1
            getProjectList(false)

        }
        // Score tab: same rule as the hot tab, flipping only when category 1 was already active.
        mPointRoot.setOnClickListener {
            hideConditions()
            mPointIvConditions.visibility = View.VISIBLE
            mPointTv.setTextColor(Color.parseColor("#EA798B"))
            when (mCategory) {
                0 -> {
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
                2 -> {
                    mPointIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
            }
            mCategory = 1
            mPage = 1
            getProjectList(false)
        }
        // Price tab: same rule, flipping only when category 2 was already active.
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
     * Returns all three sort tabs to the inactive state before the tapped tab highlights itself.
     */
    private fun hideConditions() {
        mHotIvConditions.visibility = View.GONE
        mPointIvConditions.visibility = View.GONE
        mMoneyIvConditions.visibility = View.GONE
        mHotTv.setTextColor(Color.parseColor("#767676"))
        mPointTv.setTextColor(Color.parseColor("#767676"))
        mMoneyTv.setTextColor(Color.parseColor("#767676"))
    }

    override fun initData() {
    }


    /**
     * Binds views and adapters, then starts the type, banner and first list requests; the requests
     * run even when v is null.
     */
    override fun initView(v: View?) {
        if (v != null) {
            //变量注册
            mSmartRefresh = v.findViewById<SmartRefreshLayout>(R.id.mShapingRefresh)
            mClSearch = v.findViewById(R.id.mClSearchLayout)
            mTvSearchArea = v.findViewById(R.id.mTvSearchArea)
            mScroller = v.findViewById(R.id.mShapingScroll)
            mRecyclerType = v.findViewById(R.id.mRecyclerHomeType)
            mRecyclerShop = v.findViewById(R.id.mRecyclerShapingShopList)
            mRefreshHeader = v.findViewById(R.id.mShapingRefreshHeader)
            llSearch = v.findViewById(R.id.llSearch)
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
            mCityNoData = v.findViewById(R.id.mCityNoData)

            // Hidden on this tab.
            mTvSearchArea.visibility = View.GONE
            //设置RefreshHeader头的偏移
            if (mRefreshHeader.layoutParams != null) {
                // Pushes the refresh header below the status bar; the cast assumes the parent
                // gives margin layout params.
                var params = mRefreshHeader.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = StatusBarHelper.getStatusBarHeight()
                mRefreshHeader.layoutParams = params
            }
            //搜索区域的padding
            mClSearch.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0)
            // Adapters start with null data and are filled by the requests below.
            mTypeAdapter = HomeTypeAdapter(null)
            //禁止滚动的GridLayoutManager
            mRecyclerType.layoutManager = object : GridLayoutManager(context, 5) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            mRecyclerType.adapter = mTypeAdapter
            // Opens the product list for the tapped type item.
            mTypeAdapter.setOnItemClickListener { adapter, _, position ->
                ProductListActivity.starter(context!!, mTypeAdapter.getItem(position))
            }
            mProjectAdapter = ProjectAdapter(null)
            //禁止滚动的LinearLayoutManager
            mRecyclerShop.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            mRecyclerShop.adapter = mProjectAdapter
            mProjectAdapter.setOnItemClickListener { adapter, _, position ->
                var projectBean = adapter.data[position] as ProjectBean
                // Passes the project's id under the extra key "id" through Anko's intentFor.
                val pairs = arrayOf("id" to projectBean.id)
                val intent = requireActivity().intentFor<ProductServiceDetailsActivity>(*pairs)
                startActivity(intent)
            }
        }
        //获取整形类型数据
        RequestHelper.getPlasticType(false) {
            // Collapsed state on load: only the first 5 types show until the pull text is tapped.
            mTypeList = it
            if (it.size > 5) {
                mTypeAdapter.setNewData(mTypeList.subList(0, 5))
            } else {
                mTypeAdapter.setNewData(it)
            }
        }
        // Builds absolute image URLs by prefixing BASE_IMG_URL to each picUrl, in the same order
        // as mBannerList.
        RequestHelper.getBannerList(2) {
            mBannerList = it
            val data = ArrayList<String>()
            for (order in it) {
                data.add(UrlCenter.BASE_IMG_URL + order.picUrl)
            }
            BannerHelper.initPageBanner(mBannerPage, data)
            mBannerPage.start()
        }
        // First load shows the request dialog; later loads pass false.
        getProjectList(true)
    }

    /**
     * Builds the query and loads mPage; cityId "default" means choose from AccountManager, any
     * other value is used as given and marks the request as custom.
     */
    private fun getProjectList(isShowDialog:Boolean,cityId: String = "default") {
        val params = HttpParams()
        var isCustomCityId = false
        // No saved city and no explicit id: send coordinates when a location exists, otherwise
        // send no place parameter.
        if (AccountManager.getInstance().cityInfo == null && cityId == "default") { //默认获取当前经纬度
            if (AccountManager.getInstance().location != null) { //是否获取到坐标
                val location = AccountManager.getInstance().location!!
                params.put("lng", location.longitude)
                params.put("lat", location.latitude)
            }
        } else {
            // An explicit cityId wins over the saved city; otherwise cityInfo is non-null here
            // because the first branch took the null case.
            if (cityId != "default") {
                params.put("cityId", cityId) //指定的城市ID
                isCustomCityId = true
            } else {
                val cityInfo = AccountManager.getInstance().cityInfo!!
                params.put("cityId", cityInfo.id)
            }
        }
        //根据排序类型和方向设置参数
        when (mCategory) {
            0 -> if (mUpOrDown == 0) params.put("reserveNumberSort", "asc") else params.put(
                "reserveNumberSort",
                "desc"
            )
            1 -> if (mUpOrDown == 0) params.put("scoreSort", "asc") else params.put(
                "scoreSort",
                "desc"
            )
            2 -> if (mUpOrDown == 0) params.put("priceSort", "asc") else params.put(
                "priceSort",
                "desc"
            )
        }
        // The error callback clears both in-flight flags so later gestures can request again.
        RequestHelper.getPlasticList(mPage, fLimit, false, params, isShowDialog, error = {
            // A failed load-more steps the page back, so the next pull asks for the same page.
            if (isLoadMore) mPage--
            isLoadMore = false
            isRefresh = false
        }) { total, beanList ->
            if (isLoadMore) { //上拉加载逻辑
                // Appends only while fewer rows are shown than total. Example: total 45 with 40
                // shown, page 3 is appended; with 45 shown, the new rows are dropped.
                if (mProjectAdapter.data.size < total) {
                    mProjectAdapter.addData(beanList)
                }
                mSmartRefresh.finishLoadMore(true)
                isLoadMore = false
            } else { //下拉刷新和普通加载走此逻辑
                // A refresh closes its header here; plain loads from sort taps or events skip
                // this.
                if (isRefresh) { //下拉刷新【动画】效果
                    isRefresh = false
                    mSmartRefresh.finishRefresh(true)
                }
                // Non-empty results replace the list and record cityId for later load-more calls.
                if (beanList.size > 0) {
                    mProjectAdapter.setNewData(beanList)
                    mListCityId = cityId
                    // mCityNoData is shown only when the rows came from an explicit city id.
                    if (isCustomCityId) {
                        mCityNoData.visibility = View.VISIBLE
                    } else {
                        mCityNoData.visibility = View.GONE
                    }
                } else {     //无数据时用默认城市ID再次请求
                    if (!isCustomCityId) {
                        // The retry passes an explicit id, so isCustomCityId is true on that call
                        // and an empty reply cannot start another retry.
                        getProjectList(isShowDialog,"350200")
                    }
                }
            }
        }
    }


    /**
     * Layout inflated by BaseFragment for this tab.
     */
    override fun setLayoutContentView(): Int = R.layout.fragment_quality_shaping

    /**
     * EventBus delivers on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeFragmentEvent) {
        // The default cityId is kept, so the request reads the updated cityInfo and the current
        // sort, starting again from the first page.
        if (event.isCityChange) {
            mPage = 1
            getProjectList(false)
        }
    }
}
