/*
 * Home tab that holds two child pages in a ViewPager with a SlidingTabLayout: DoctorListFragment
 * titled "医生" and QualityListFragment titled "项目". initView binds the lateinit views and builds
 * the pager. initListener uses mIvSearch to open HomeSearchActivity, so it must run after initView
 * has assigned that field.
 */
package com.privetro.meixiuxiu.ui.home.quality

import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.ui.home.HomeSearchActivity
import com.flyco.tablayout.SlidingTabLayout

class HomeQualityFragment : BaseFragment() {
    private val mFragmentList: MutableList<Fragment> = ArrayList()

    private lateinit var mShopListPage: ViewPager
    private lateinit var mListTab: SlidingTabLayout
    private lateinit var mPageAdapter: PageFragmentAdapter

    private lateinit var mClTop: ConstraintLayout
    private lateinit var mIvSearch: ImageView

    override fun initListener() {
        mIvSearch.setOnClickListener {
            startAction(HomeSearchActivity::class.java)
        }
    }

    override fun initView(v: View?) {
        if (v != null) {
            mShopListPage = v.findViewById(R.id.mShopListPage)
            mListTab = v.findViewById(R.id.mListTab)
            mClTop = v.findViewById(R.id.cl_top)
            mIvSearch = v.findViewById(R.id.iv_search)
            // Top padding equal to the status bar height keeps the header below the status bar.
            mClTop.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0);

            mFragmentList.add(DoctorListFragment())
            mFragmentList.add(QualityListFragment())

            // Titles pair with mFragmentList by index, so both lists must keep the same order.
            val mTitleList = ArrayList<String>()
            mTitleList.add("医生")
            mTitleList.add("项目")


            // childFragmentManager is used because the pages are nested inside this fragment.
            mPageAdapter = PageFragmentAdapter(childFragmentManager, mFragmentList, mTitleList)
            mShopListPage.adapter = mPageAdapter
            // With a limit equal to the page count (2), both pages stay alive when the user
            // switches tabs.
            mShopListPage.offscreenPageLimit = mFragmentList.size
            // The tab is bound after the adapter is set, so it can read the page titles.
            mListTab.setViewPager(mShopListPage)
        }
    }

    override fun initData() {
    }

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_home_quality

    }
}
