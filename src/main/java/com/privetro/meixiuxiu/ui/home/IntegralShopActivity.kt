/*
 * Shows a shop screen with a category tab pager and an image banner carousel, both filled from
 * network callbacks, plus an ll_hide section whose visibility comes from the "storeOff" intent
 * extra. The extra read in initView drives the visibility rule applied in initData and again in
 * onResume. The banner data is kept in a field so banner click positions can be mapped back to
 * their items. initListener wires search, cart, banner and back navigation.
 */
package com.privetro.meixiuxiu.ui.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.product.ShoppingCartActivity
import com.privetro.meixiuxiu.utils.BannerHelper
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_integral_shop.*
import org.jetbrains.anko.startActivity

class IntegralShopActivity: BaseActivity() {
    /**
     * Only the value "1" hides ll_hide; any other value, including the empty default, shows it.
     */
    private var storeOff: String = ""
    /**
     * Filled by the banner callback; until that response arrives it is empty, so banner clicks do
     * nothing.
     */
    private var mBannerList: List<BannerBean> = ArrayList()
    private var mFragmentList: MutableList<ShopListFragment> = ArrayList()
    private lateinit var mPageAdapter: PageFragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_shop
    }

    override fun initView() {
        // Falls back to an empty string when the extra is absent, so ll_hide stays visible.
        storeOff =   intent.getStringExtra("storeOff") ?: ""
    }

    override fun initData() {
        hideToolbar()
        mIvSearchMessage.setBackgroundResource(R.drawable.icon_shopcart)
        RequestHelper.getCategory {
            for (category in it) {
                // One page per category, in response order; titles are built next in the same
                // order so tab i labels page i.
                mFragmentList.add(ShopListFragment.getInstance(category.id))
            }
            val titles = ArrayList<String>()
            for (category in it) {
                titles.add(category.name)
            }
            mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragmentList, titles)
            mShopListPage.adapter = mPageAdapter
            // Setting the limit to the page count keeps every category fragment alive instead of
            // recreating it on swipe.
            mShopListPage.offscreenPageLimit = mFragmentList.size
            mListTab.setViewPager(mShopListPage)
        }

        RequestHelper.getBannerList(3) { bannerList ->
            mBannerList = bannerList
            val urlList = ArrayList<String>()
            for (item in bannerList) {
                // picUrl is relative, so it is prefixed with the image base URL.
                urlList.add(UrlCenter.BASE_IMG_URL + item.picUrl)
            }
            BannerHelper.initPageBanner(mShopBannerPage, urlList)
            mShopBannerPage.start()
        }
        // storeOff "1" hides the ll_hide section
        if (storeOff != null){
            if (storeOff.equals("1")){
                ll_hide.visibility = View.GONE
            }else{
                ll_hide.visibility = View.VISIBLE
            }
        }else{
            ll_hide.visibility = View.VISIBLE
        }
    }

    /**
     * Loads the base URL plus path into v with 15dp corners, converted to pixels, and a margin of
     * 0.
     */
    private fun setImg(path:String,v:ImageView){
        val squares = MultiTransformation(
            RoundedCornersTransformation(DisplayUtil.dip2px(15f), 0)
        )
        Glide.with(this)
            .load(UrlCenter.BASE_IMG_URL + path)
            .apply(RequestOptions.bitmapTransform(squares))
            .into(v)
    }

    override fun initListener() {
        llSearch.setOnClickListener {
            startActivity(Intent(this, HomeSearchActivity::class.java))
        }
        mIvSearchMessage.setOnClickListener{
            startActivity<ShoppingCartActivity>()
        }

        mShopBannerPage.setOnBannerListener { position ->
            if (position < mBannerList.size) {
                BannerHelper.startAction(this, mBannerList[position])
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the same storeOff rule each time the screen resumes.
        if (storeOff != null){
            if (storeOff.equals("1")){
                ll_hide.visibility = View.GONE
            }else{
                ll_hide.visibility = View.VISIBLE
            }
        }else{
            ll_hide.visibility = View.VISIBLE
        }
    }
}
