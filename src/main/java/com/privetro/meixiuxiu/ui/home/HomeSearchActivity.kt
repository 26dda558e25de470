/*
 * Runs a search screen with two tabs, each showing a HomeSearchResultFragment made from its tab
 * label. initView builds the pages and binds the pager and tab strip. initListener wires the
 * cancel text to close the screen and the keyboard action to send the query to the page now
 * showing.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.flyco.tablayout.SlidingTabLayout

class HomeSearchActivity: BaseActivity() {

    /**
     * Serves as both tab titles and page arguments, so index i here matches index i in
     * mResultFragment.
     */
    private val mTabArrays = arrayListOf("医美项目", "商品")
    private var mResultFragment = mutableListOf<HomeSearchResultFragment>()
    private lateinit var mPageAdapter: PageFragmentAdapter

    override fun initView() {
        hideToolbar()
        mResultFragment.addAll(mTabArrays.map {
            return@map HomeSearchResultFragment.getInstance(it)
        })
        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mResultFragment, mTabArrays)
        findViewById<ViewPager>(R.id.mHomeSearchPage).adapter = mPageAdapter
        findViewById<SlidingTabLayout>(R.id.mHomeSearchTab).setViewPager(findViewById(R.id.mHomeSearchPage))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.mTvHomeSearchCancel).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.mEtHomeSearch).setOnEditorActionListener{ _, i, event ->
            if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN)) {
                // Only the visible page searches; on the second tab, the first page keeps its old
                // results.
                mResultFragment[findViewById<ViewPager>(R.id.mHomeSearchPage).currentItem]
                        .search(findViewById<EditText>(R.id.mEtHomeSearch).text.toString())
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
    }

    override fun getLayoutId() = R.layout.activity_home_search
}
