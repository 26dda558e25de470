/*
 * Shows two TeamFragment pages in a ViewPager with a tab strip. The titles 直推 and 间推 pair by
 * position with types 0 and 1, so the order of the two lists decides which tab gets which
 * fragment.
 */
package com.privetro.meixiuxiu.ui.setting

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_team.*

class TeamActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_team
    }

    private val mTitleArray = mutableListOf("直推", "间推")
    private val mFragmentType = arrayOf(0, 1)
    private var mFragmentList: MutableList<TeamFragment> = ArrayList()
    private lateinit var mPageAdapter: PageFragmentAdapter

    override fun initData() {
        setTitleText("我的团队")
        for (index in mFragmentType) {
            mFragmentList.add(TeamFragment.getInstance(index))
        }
        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragmentList, mTitleArray)
        mTeamVp.adapter = mPageAdapter
        mTeamTab.setViewPager(mTeamVp)
        // Opens on the first tab (直推) without a scroll animation.
        mTeamVp.setCurrentItem(0, false)
    }

}
