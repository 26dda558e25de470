/*
 * Shows a tabbed pager of book list pages whose tabs come from a server request. initView binds
 * the views, pads the title below the status bar and starts RequestHelper.getNotePlasticType. Its
 * callback builds one BookListFragment and one tab title from each returned entry, then attaches
 * the adapter and tab strip. Because pages and titles are mapped from the same list, page i always
 * carries title i.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.SlidingTabLayout

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class HomeBookFragment: BaseFragment(){

    private lateinit var mShopListPage: ViewPager
    private lateinit var mListTab: SlidingTabLayout
    private lateinit var mTitle: TextView
    /**
     * Filled only inside the request callback, in the order the entries arrived; the adapter reads
     * this same list.
     */
    private var mFragmentList = arrayListOf<BookListFragment>()
    private lateinit var mPageAdapter: PageFragmentAdapter

    override fun initView(v: View?) {
        if (v != null) {
            mShopListPage = v.findViewById(R.id.mShopListPage)
            mListTab = v.findViewById(R.id.mListTab)
            mTitle = v.findViewById(R.id.mTitle)
            getData()
            // Top padding equals the status bar height, so the title text starts below the status
            // bar.
            mTitle.setPadding(0, StatusBarHelper.getStatusBarHeight(),0,0)
            RequestHelper.getNotePlasticType {
                mFragmentList.addAll(it.map {
                    BookListFragment.getInstance(it.id)
                })
                val titleList = it.map {
                    it.name
                }
                // mPageAdapter is lateinit and set only here, so reading it before the callback
                // runs throws UninitializedPropertyAccessException.
                mPageAdapter = PageFragmentAdapter(childFragmentManager, mFragmentList, titleList)
                mShopListPage.adapter = mPageAdapter
                // Keeps every page alive: with 5 categories the limit is 5, so swiping never
                // destroys a page.
                mShopListPage.offscreenPageLimit = mFragmentList.size
                // Bound after the adapter is set, because the tab strip needs the pager's adapter
                // to build its titles.
                mListTab.setViewPager(mShopListPage)
            }
        }
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun setLayoutContentView(): Int {
        return R.layout.home_book_fragment
    }

    private fun setImg(path: String, v: ImageView){
        // Radius is 15dp converted to pixels, with a margin of 0; the path is appended to
        // BASE_IMG_URL.
        val roundedCorners = RoundedCornersTransformation(DisplayUtil.dip2px(15f), 0)
        val multi = MultiTransformation(roundedCorners)
        Glide.with(mContext)
                .load(UrlCenter.BASE_IMG_URL + path)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(v)
    }

    private fun getData(){
    }
}
