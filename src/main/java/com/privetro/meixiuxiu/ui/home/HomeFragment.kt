/*
 * Runs the app's home screen: it loads and shows a category grid, a rotating banner, four activity
 * images and a paged project list, and sends taps on each of them to other screens. initView binds
 * the views and adapters, then setData starts four independent requests whose callbacks fill those
 * parts in whatever order the answers arrive. Pull-to-refresh and load-more share mPage with
 * getProjectList, and the isRefresh and isLoadMore flags hold off a second pull until
 * getProjectList's callbacks clear them. initListener uses the views assigned in initView, so
 * initView has to run first.
 */
package com.privetro.meixiuxiu.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetro.meixiuxiu.CustomerServiceActivity
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.WebViewActivity
import com.privetro.meixiuxiu.adapter.HomeTypeAdapter
import com.privetro.meixiuxiu.adapter.ProjectAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.bean.HomeActivityBean
import com.privetro.meixiuxiu.bean.HomeTypeBean
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.event.HomeFragmentEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.helper.ViewAlphaHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.activity.ActiveCenterActivity
import com.privetro.meixiuxiu.ui.hospital.HospitalActivity
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.privetro.meixiuxiu.ui.login.SignInActivity
import com.privetro.meixiuxiu.ui.product.ProductListActivity
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.privetro.meixiuxiu.utils.BannerHelper
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.youth.banner.Banner

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class HomeFragment : BaseFragment()
{
    /**
     * Set just before a delayed load-more request and cleared when getProjectList's request
     * answers or fails, so a second pull before the first result arrives is ignored.
     */
    var isLoadMore = false
    /**
     * Set when a pull-to-refresh asks for page 1 again; while it is true further pulls are
     * ignored, and getProjectList clears it on success (closing the header) or on error.
     */
    var isRefresh = false

    lateinit var mSmartRefresh : RefreshLayout
    private lateinit var mScroll : NestedScrollView
    private lateinit var mClSearch : ConstraintLayout
    private lateinit var mBannerPage : Banner
    private lateinit var mRecyclerType : RecyclerView
    private lateinit var mRecyclerShopList : RecyclerView
    private lateinit var mIvHomeBanner : ImageView
    private lateinit var mIvHomeBannerLeft : ImageView
    private lateinit var mIvHomeBannerRightTop : ImageView
    private lateinit var mIvHomeBannerRightBottom : ImageView
    private lateinit var mRefreshHeader : ClassicsHeader
    private lateinit var mTypeAdapter : HomeTypeAdapter
    private lateinit var mProjectAdapter : ProjectAdapter

    private lateinit var llSearch : LinearLayout
    private lateinit var mTvSearchArea : TextView
    private lateinit var mMessage : ImageView
    private lateinit var mIvHomeService : ImageView

    private lateinit var mIvSign : ImageView
    private lateinit var mIvBaike : ImageView
    private lateinit var mIvDoctor : ImageView
    private lateinit var mIvHospital : ImageView

    /**
     * The 1-based project-list page last asked for; load-more raises it before its request, and a
     * failed load-more lowers it again.
     */
    var mPage = 1
    /**
     * Page size sent with every project-list request.
     */
    private val fLimit = 20

    /**
     * Also tells the refresh listener whether the first load came through: while it is empty, a
     * pull reruns all of setData instead of only the project list.
     */
    var mBannerList : List<BannerBean> = ArrayList()
    /**
     * Indexes 0 to 3 match the four activity image views and the positions startActivityAction
     * receives.
     */
    private var mActivityList : List<HomeActivityBean> = ArrayList()

    override fun initView(view : View?)
    {
        view?.let {
            mSmartRefresh = it.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)
            mScroll = it.findViewById(R.id.mHomeScroll)
            mClSearch = it.findViewById(R.id.mClSearchLayout)
            mBannerPage = it.findViewById(R.id.mHomeBannerPage)
            mRefreshHeader = it.findViewById(R.id.mHomeRefresh)
            mRecyclerType = it.findViewById(R.id.mRecyclerHomeType)
            mRecyclerShopList = it.findViewById(R.id.mRecyclerHomeShopList)

            llSearch = it.findViewById(R.id.llSearch)
            mTvSearchArea = it.findViewById(R.id.mTvSearchArea)
            mMessage = it.findViewById(R.id.mIvSearchMessage)
            mIvHomeService = it.findViewById(R.id.mIvHomeService)

            mIvSign = it.findViewById(R.id.iv_sign)
            mIvBaike = it.findViewById(R.id.iv_baike)
            mIvDoctor = it.findViewById(R.id.iv_doctor)
            mIvHospital = it.findViewById(R.id.iv_hospital)

            mIvHomeBanner = it.findViewById(R.id.mIvHomeBanner)
            mIvHomeBannerLeft = it.findViewById(R.id.mIvHomeBannerLeft)
            mIvHomeBannerRightTop = it.findViewById(R.id.mIvHomeBannerRightTop)
            mIvHomeBannerRightBottom = it.findViewById(R.id.mIvHomeBannerRightBottom)

            // Pushes the refresh header and the search bar's content down by the status bar height
            // so neither sits under the status bar.
            StatusBarHelper.setToolbarViewMarginTop(mRefreshHeader)
            mClSearch.setPadding(0, StatusBarHelper.statusBarHeight, 0, 0)

            mTypeAdapter = HomeTypeAdapter(null)
            // Five columns with scrolling off in both directions, so the grid lays out all of its
            // items and the outer NestedScrollView does the scrolling.
            mRecyclerType.layoutManager = object : GridLayoutManager(context, 5)
            {
                override fun canScrollHorizontally() : Boolean
                {
                    return false
                }

                override fun canScrollVertically() : Boolean
                {
                    return false
                }
            }
            mRecyclerType.adapter = mTypeAdapter
            mProjectAdapter = ProjectAdapter(null)
            // Vertical scrolling is off for the same reason: the project list moves with the whole
            // page inside mHomeScroll.
            mRecyclerShopList.layoutManager = object : LinearLayoutManager(context)
            {
                override fun canScrollVertically() : Boolean
                {
                    return false
                }
            }
            mRecyclerShopList.adapter = mProjectAdapter
        }
        // Runs after the lookups because its callbacks write into the adapters and views assigned
        // above.
        setData()
    }

    /**
     * The four requests have no order between them; each callback touches only its own part of the
     * screen, so the answers can arrive in any order.
     */
    fun setData()
    {
        RequestHelper.getPlasticType(true, success = {
            mTypeAdapter.setNewData(it)
        })

        RequestHelper.getBannerList(1, success = {
            mBannerList = it

            // Banner轮播图
            val imagePathList = mutableListOf<String>()
            for (item in it)
            {
                // Picture paths from the server are prefixed with UrlCenter.BASE_IMG_URL before
                // being handed to the banner.
                imagePathList.add(UrlCenter.BASE_IMG_URL + item.picUrl)
            }
            BannerHelper.initPageBanner(mBannerPage, imagePathList)
            mBannerPage.start()
        })

        // banner图片
        RequestHelper.getActivityList(success = {
            mActivityList = it
            var mTransformation : MultiTransformation<Bitmap> =
                    MultiTransformation(RoundedCornersTransformation(DisplayUtil.dip2px(5f), 0))
            for (i in 0 until it.size)
            {
                // Only the first four entries are shown, one per image view, each with 5 dp
                // rounded corners; entries past the fourth are ignored, and with fewer than four
                // the remaining views get no image.
                when (i)
                {
                    0 ->
                    {
                        Glide.with(mContext!!).load(UrlCenter.BASE_IMG_URL + it[i].imageUrl)
                                .apply(RequestOptions.bitmapTransform(mTransformation)).into(mIvHomeBanner)
                    }
                    1 ->
                    {
                        mTransformation =
                                MultiTransformation(RoundedCornersTransformation(DisplayUtil.dip2px(5f), 0))
                        Glide.with(mContext!!).load(UrlCenter.BASE_IMG_URL + it[i].imageUrl)
                                .apply(RequestOptions.bitmapTransform(mTransformation)).into(mIvHomeBannerLeft)
                    }
                    2 ->
                    {
                        Glide.with(mContext!!).load(UrlCenter.BASE_IMG_URL + it[i].imageUrl)
                                .apply(RequestOptions.bitmapTransform(mTransformation)).into(mIvHomeBannerRightTop)
                    }
                    3 ->
                    {
                        Glide.with(mContext!!).load(UrlCenter.BASE_IMG_URL + it[i].imageUrl)
                                .apply(RequestOptions.bitmapTransform(mTransformation)).into(mIvHomeBannerRightBottom)
                    }
                }
            }
        })

        getProjectList()
    }

    override fun initListener()
    {
        // A pull while isRefresh is set does nothing. Otherwise finishRefresh(5000) closes the
        // header after five seconds at the latest, whatever the result, and the work goes to
        // HandlerUtil.delayedTask with 1500. If no banner has loaded yet, setData reloads the
        // whole screen; that path leaves isRefresh false, so only the five-second close applies.
        // Otherwise page 1 is fetched again, and isRefresh tells getProjectList to replace the
        // list and close the header early.
        mSmartRefresh.setOnRefreshListener {
            //是否在刷新
            if (!isRefresh)
            {
                //延时关闭刷新
                mSmartRefresh.finishRefresh(5000)

                HandlerUtil.delayedTask({
                    if (mBannerList.size <= 0)
                    {
                        setData()
                    }
                    else
                    {
                        mPage = 1
                        isRefresh = true
                        getProjectList()
                    }
                }, 1500)
            }
        }

        // Follows the same pattern as refresh: finishLoadMore(5000) is the fallback close, and
        // mPage only moves inside the delayed task, so an ignored pull never changes the page.
        mSmartRefresh.setOnLoadMoreListener {
            //是否在加载
            if (!isLoadMore)
            {
                //延时关闭加载更多
                mSmartRefresh.finishLoadMore(5000)

                HandlerUtil.delayedTask({
                    mPage++
                    isLoadMore = true
                    getProjectList()
                }, 1500)

            }
        }

        // The tapped grid item is cast to HomeTypeBean and passed whole to
        // ProductListActivity.starter.
        mTypeAdapter.setOnItemClickListener { adapter, view, position ->
            ProductListActivity.starter(context!!, mTypeAdapter.getItem(position) as HomeTypeBean)
        }

        // Opens the detail screen with the tapped project's id under the "id" extra.
        mProjectAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(requireActivity().intentFor<ProductServiceDetailsActivity>("id" to (adapter.data[position] as ProjectBean).id))
        }

        mBannerPage.setOnBannerListener {
            // Skips a banner index that lies beyond the current mBannerList.
            if (it < mBannerList.size)
            {
                BannerHelper.startAction(activity!!, mBannerList[it])
            }
        }

        // Each image is tied to a fixed index in mActivityList; startActivityAction ignores a tap
        // on an index the list does not reach.
        mIvHomeBanner.setOnClickListener { startActivityAction(0) }
        mIvHomeBannerLeft.setOnClickListener { startActivityAction(1) }
        mIvHomeBannerRightTop.setOnClickListener { startActivityAction(2) }
        mIvHomeBannerRightBottom.setOnClickListener { startActivityAction(3) }

        // 滑动改变搜索栏透明度
        val mAlphaHelper = ViewAlphaHelper()
        // Only scrollY is used; ViewAlphaHelper sets the search bar's alpha from it, so the bar's
        // look changes as the page scrolls.
        mScroll.setOnScrollChangeListener { v : NestedScrollView?, scrollX : Int, scrollY : Int, oldScrollX : Int, oldScrollY : Int ->
            mAlphaHelper.setSearchAlpha(mClSearch, scrollY) }

        llSearch.setOnClickListener { startAction(HomeSearchActivity::class.java) }
        //消息
        mMessage.setOnClickListener {
            // When no user info is stored, the tap opens the login screen instead; the sign-in and
            // doctor icons use the same check.
            if (AccountManager.instance.getUserInfo() == null)
            {
                startAction(LoginActivity::class.java)
            }
            else
            {
                startAction(MessageActivity::class.java)
            }
        }

        mTvSearchArea.setOnClickListener { startAction(CityListActivity::class.java) }
        //整容客服
        mIvHomeService.setOnClickListener { startActivity(requireActivity().intentFor<CustomerServiceActivity>()) }
        mIvSign.setOnClickListener { if(AccountManager.instance.getUserInfo()==null){
            startAction(LoginActivity::class.java)
        }else{
            startAction(SignInActivity::class.java) }
        }
        mIvBaike.setOnClickListener { startAction(YmbkListActivity::class.java) }
        mIvDoctor.setOnClickListener { if(AccountManager.instance.getUserInfo()==null){
            startAction(LoginActivity::class.java)
        }else{
            // After the login check, the doctor icon opens ActiveCenterActivity.
            startAction(ActiveCenterActivity::class.java) }
        }
        mIvHospital.setOnClickListener { startAction(HospitalActivity::class.java) }
    }

    override fun initData()
    {
    }

    fun getProjectList()
    {
        // Sent empty; the page, limit and flags go as separate arguments.
        val httpParams = HttpParams()
        // No loading dialog for this list. count is the server's total,
        // which load-more uses to decide whether to append.
        RequestHelper.getPlasticList(mPage, fLimit, true, httpParams, isShowDialog = false, error = {
            // A failed load-more steps the page back, so the next pull asks for the same page.
            if (isLoadMore) mPage--
            isLoadMore = false
            isRefresh = false
        }, success = { count, it ->

            if (isLoadMore)
            {
                // Appends only while the adapter holds fewer items than the server's total. With
                // count 45 and a limit of 20, pages 2 and 3 bring the list to 40 and then 45
                // items; a fourth page finds 45 not below 45 and adds nothing.
                if (mProjectAdapter.data.size < count)
                    mProjectAdapter.addData(it)
                mSmartRefresh.finishLoadMore(true)
                isLoadMore = false
            }
            else
            {
                //是否刷新
                if (isRefresh)
                {
                    isRefresh = false
                    mSmartRefresh.finishRefresh(true)
                }
                // Any answer that is not a load-more replaces the whole list, so a first load, a
                // setData reload and a refresh all start again from this page's items.
                mProjectAdapter.setNewData(it)
            }
        })
    }

    override fun setLayoutContentView() : Int
    {
        return R.layout.fragment_home
    }

    /**
     * banner点击事件 打开链接
     */
    private fun startActivityAction(position : Int)
    {
        if (position < mActivityList.size)
        {
            val mActiveBean = mActivityList[position]
            // An isH5Page of 1 means description is a URL and goes out as "webUrl"; any other
            // value sends description as HTML under "webHtml". Both open WebViewActivity.
            if (mActiveBean.isH5Page == 1)
            {
                startActivity(Intent(context!!, WebViewActivity::class.java).putExtra("webUrl", mActiveBean.description))
            }
            else
            {
                startActivity(Intent(context!!, WebViewActivity::class.java).putExtra("webHtml", mActiveBean.description))
            }
        }
    }

    // 切换城市
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : HomeFragmentEvent) {
        // Runs on the main thread, as the annotation asks, so the TextView can be set directly;
        // the label changes only for a city-change event when city info is stored, and stays as it
        // was otherwise.
        if(event.isCityChange)
        {
            val mCity = AccountManager.instance.getCityInfo()
            if(mCity != null)
            {
                mTvSearchArea.text = mCity.areaname
            }
        }
    }
}
