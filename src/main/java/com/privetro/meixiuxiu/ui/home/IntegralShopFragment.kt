/*
 * Builds a points-shop screen with a search bar, a cart icon, a banner carousel and one shop-list
 * page per category under a sliding tab strip. initView binds the views, then starts two requests
 * whose callbacks fill the banner and the category pages once data arrives. initListener sets
 * click handlers on views that initView binds as lateinit fields, so it can only run after
 * initView. The storeOff argument decides whether ll_hide is shown, and onResume applies the same
 * rule again.
 */
package com.privetro.meixiuxiu.ui.home

import android.graphics.Bitmap
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.product.ShoppingCartActivity
import com.privetro.meixiuxiu.utils.BannerHelper
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.SlidingTabLayout
import com.youth.banner.Banner
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.jetbrains.anko.internals.AnkoInternals

class IntegralShopFragment : BaseFragment() {

    private lateinit var mClSearch: ConstraintLayout
    private lateinit var mTvSearchArea: TextView
    private lateinit var llSearch: LinearLayout
    private lateinit var mBannerPage: Banner
    private lateinit var msg: ImageView
    private lateinit var ll_hide: LinearLayout
    /**
     * Copied from the fragment arguments in initView; the value "1" hides ll_hide.
     */
    private var storeOff: String = ""
    private lateinit var mShopListPage: ViewPager
    private lateinit var mListTab: SlidingTabLayout
    private lateinit var mPageAdapter: PageFragmentAdapter

    /**
     * Kept so a banner click position can be mapped back to its bean; it stays empty until the
     * banner request returns.
     */
    private var mBannerList: List<BannerBean> = mutableListOf()
    private var mFragmentList: MutableList<ShopListFragment> = mutableListOf()

    override fun setLayoutContentView(): Int = R.layout.integral_shop_fragment

    override fun initView(v: View?) {

        // arguments!! throws if the fragment is created without a Bundle; a missing key falls back
        // to "".
        storeOff = arguments!!.getString("storeOff") ?: "";


        v?.let {
            mClSearch = it.findViewById(R.id.mClSearchLayout)
            mTvSearchArea = it.findViewById(R.id.mTvSearchArea)
            llSearch = it.findViewById(R.id.llSearch)
            mBannerPage = it.findViewById(R.id.mShopBannerPage)
            msg=it.findViewById(R.id.mIvSearchMessage)
            mShopListPage = it.findViewById(R.id.mShopListPage)
            mListTab = it.findViewById(R.id.mListTab)
            ll_hide = it.findViewById(R.id.ll_hide)
            msg.setBackgroundResource(R.drawable.icon_shopcart)
            mTvSearchArea.visibility = View.GONE
            // Top padding equal to the status bar height keeps the search bar below the status
            // bar.
            mClSearch.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0)
            getData()
            // Fragments and titles are built from the same list in the same order, so tab i always
            // labels page i.
            RequestHelper.getCategory {
                for (bean in it) {
                    mFragmentList.add(ShopListFragment.getInstance(bean.id))
                }
                val title = mutableListOf<String>()
                for (bean in it) {
                    title.add(bean.name)
                }
                mPageAdapter = PageFragmentAdapter(childFragmentManager, mFragmentList, title)
                mShopListPage.adapter = mPageAdapter
                // With the limit equal to the page count (for example 5 categories gives 5), every
                // category page stays alive instead of being recreated on swipe.
                mShopListPage.offscreenPageLimit = mFragmentList.size
                mListTab.setViewPager(mShopListPage)
            }
             RequestHelper.getBannerList(3) {
                mBannerList = it
                val imgList = mutableListOf<String>()
                for (bean in it) {
                    // Each picUrl is relative, so BASE_IMG_URL is prefixed to form the full image
                    // URL handed to the banner.
                    imgList.add(UrlCenter.BASE_IMG_URL + bean.picUrl)
                }
                BannerHelper.initPageBanner(mBannerPage, imgList)
                mBannerPage.start()
            }

                // storeOff "1" hides ll_hide, anything else shows it
                if(storeOff!=null){
                    if(storeOff.equals("1")){
                        ll_hide.visibility=android.view.View.GONE
                    }else{
                        ll_hide.visibility=android.view.View.VISIBLE
                    }
                }else{
                    ll_hide.visibility=android.view.View.VISIBLE
                }

        }
    }
    private fun getData() {

    }

    /**
     * Loads path relative to BASE_IMG_URL into v, rounding the corners with a 15dp radius
     * converted to pixels and a margin of 0.
     */
    private fun setImg(path: String, v: ImageView) {
        var multi = MultiTransformation<Bitmap>(
                RoundedCornersTransformation(
                        DisplayUtil.dip2px(15F), 0))

        Glide.with(mContext  ).load(UrlCenter.BASE_IMG_URL + path)
                .apply(RequestOptions.bitmapTransform(multi)).into(v)
    }
    override fun initListener() {
        llSearch.setOnClickListener {
            startAction(HomeSearchActivity::class.java)
        }
        // Opens the shopping cart; the icon was set to the cart drawable in initView.
        msg.setOnClickListener {


                startActivity(AnkoInternals.createIntent(requireActivity(), ShoppingCartActivity::class.java, arrayOf()))
        }
        mBannerPage.setOnBannerListener {
            // Clicks are ignored when the position is outside mBannerList, for example before the
            // banner request has filled it.
            if (it < mBannerList.size) {
                BannerHelper.startAction(activity!!, mBannerList[it])
            }
        }
    }

    /**
     * Reapplies the storeOff rule from initView each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        if(storeOff!=null){
            if(storeOff.equals("1")){
                ll_hide.visibility=android.view.View.GONE
            }else{
                ll_hide.visibility=android.view.View.VISIBLE
            }
        }else{
            ll_hide.visibility=android.view.View.VISIBLE
        }

    }


    override fun initData() {
    }
}
