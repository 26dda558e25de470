/*
 * Shows an order screen with five tabbed pages, one ShopOrderListFragment per type string "1" to
 * "5", paired by index with the titles in mTitleArray. It opens on the page whose type matches the
 * intent's DATA_TYPE_KEY extra.
 */
package com.privetro.meixiuxiu.ui.product

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_shop_order_list.*

/**
 * 订单
 */
class ShopOrderListActivity: BaseActivity() {

    private lateinit var mPageAdapter: PageFragmentAdapter

    private val mTitleArray = mutableListOf<String>("全部","待付款","待发货","待收货","待评价")
    private val mFragmentType = arrayOf("1","2","3","4","5")

    private val mFragmentList = ArrayList<ShopOrderListFragment>()

    private var mIntoType = "1"

    companion object {
        const val DATA_TYPE_KEY = "typeKey"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_order_list
    }

    override fun initView() {
        setTitleText("订单")

        // Without the extra, mIntoType stays "1", so the first page is shown.
        if(intent != null && intent.getStringExtra(DATA_TYPE_KEY)!=null){
            mIntoType = intent.getStringExtra(DATA_TYPE_KEY)
        }

        for(element in mFragmentType){
            val fragment = ShopOrderListFragment.getInstance(element)
            mFragmentList.add(fragment)
        }
        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragmentList, mTitleArray)
        mShopOrderListPage.adapter = mPageAdapter
        // Keeps all five pages attached off-screen, instead of only the neighbours of the current
        // page.
        mShopOrderListPage.offscreenPageLimit = mFragmentList.size
        mShopOrderListTab.setViewPager(mShopOrderListPage)
        // An extra that matches no type, such as "9", leaves the pager on its first page.
        for(i in mFragmentType.indices){
            if(mIntoType == mFragmentType[i]){
                mShopOrderListPage.setCurrentItem(i,false)
            }
        }
    }


}
