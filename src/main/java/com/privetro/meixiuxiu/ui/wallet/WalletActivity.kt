/*
 * Hosts the wallet's coin and points pages in a ViewPager linked to a tab strip, with a back
 * button of its own instead of the shared toolbar. The "jf" intent extra opens the screen on the
 * points page.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.support.v4.app.Fragment
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity() {

    private lateinit var mPageAdapter: PageFragmentAdapter
    // The titles are matched to mFragment by index, so a tab added here needs its fragment at the
    // same index.
    val mTabArrays: ArrayList<String> = arrayListOf("金币", "积分")
    private var mFragment: MutableList<Fragment> = ArrayList()

    private var isJiFen = false

    override fun initView() {
        isJiFen = intent.getBooleanExtra("jf", false)

        hideToolbar()

        mFragment.add(WalletMoneyFragment())
        mFragment.add(WalletIntegralFragment())
        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragment, mTabArrays)
        mWalletPage.adapter = mPageAdapter
        mWalletTab.setViewPager(mWalletPage)

        // open directly on the points tab
        if (isJiFen) {
            // Index 1 is WalletIntegralFragment, because it was added second to mFragment.
            mWalletPage.currentItem = 1
        }
    }

    override fun initListener() {
        mWalletBack.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

}
