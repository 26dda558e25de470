/*
 * A two-tab pager that holds SubsidiesDetailsFragment and ReservationDetailsFragment, with the tab
 * strip bound to the same pager. The boolean "btd" extra chooses which tab is shown first.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v4.app.Fragment

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import kotlinx.android.synthetic.main.reservation_activity.*

class ReservationActivity : BaseActivity() {

    private var btd = false

    //Tab标题
    private val mTitleArray = mutableListOf<String>("预约单", "补贴单")

    //adapter
    private lateinit var mPageAdapter: PageFragmentAdapter

    // Passed to PageFragmentAdapter together with mTitleArray, and the two are matched by
    // position.
    private var mFragmentList: MutableList<Fragment> = mutableListOf()
    override fun getLayoutId() = R.layout.reservation_activity

    override fun initData() {
        setTitleText("查看")
        btd = intent.getBooleanExtra("btd", false)
        //设置fragment页面
        mFragmentList.add(SubsidiesDetailsFragment())//设置补贴
        mFragmentList.add(ReservationDetailsFragment())
        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragmentList, mTitleArray)
        mRdVp.adapter = mPageAdapter
        mRdTab.setViewPager(mRdVp)
        // When btd is true, the second page (ReservationDetailsFragment) opens, and otherwise the
        // first; false skips the scroll animation.
        if (btd) mRdVp.setCurrentItem(1, false) else mRdVp.setCurrentItem(0, false)
    }
}
