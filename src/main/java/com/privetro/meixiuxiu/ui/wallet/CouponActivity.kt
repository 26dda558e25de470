/*
 * Shows coupons in three tabs with one CouponFragment per tab. Each fragment gets a type key and
 * the is_from_product flag. A PageFragmentAdapter pages the fragments, and the tab strip is bound
 * to the pager.
 */
package com.privetro.meixiuxiu.ui.wallet

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity

import kotlinx.android.synthetic.main.activity_coupon.*

/**
 * 优惠券
 */
class CouponActivity : BaseActivity() {

    private lateinit var mPageAdapter: PageFragmentAdapter
    private val mTabArrays = mutableListOf("全部", "可使用", "已过期")
    private var mFragmentList: MutableList<CouponFragment> = ArrayList()
    private var isFromProduct = false //是否是从商品介绍跳转过来的

    override fun initView() {
        isFromProduct = intent.getBooleanExtra("is_from_product", false)
        setTitleText("优惠券")
        // The fragments are added in the same order as the titles in mTabArrays: typeAll for 全部,
        // typeYes for 可使用, typeNo for 已过期.
        mFragmentList.add(CouponFragment.getInstance("typeAll", isFromProduct))
        mFragmentList.add(CouponFragment.getInstance("typeYes", isFromProduct))
        mFragmentList.add(CouponFragment.getInstance("typeNo", isFromProduct))

        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragmentList, mTabArrays)
        mCouponPage.adapter = mPageAdapter
        mCouponTab.setViewPager(mCouponPage)
    }

    override fun getLayoutId() = R.layout.activity_coupon
}
