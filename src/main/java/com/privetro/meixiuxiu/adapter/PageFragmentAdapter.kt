/*
 * Serves a fixed list of fragments to a ViewPager by index, with an optional tab title for each
 * index.
 */
package com.privetro.meixiuxiu.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** HomeActivity's bottom tabs: the same adapter, without titles. */
typealias TabViewPagerAdapter = PageFragmentAdapter

/**
 * Titles are looked up by the same index as fragments, so a title list shorter than the fragment
 * list throws an exception in getPageTitle.
 */
class PageFragmentAdapter(fm: FragmentManager, fragments: List<Fragment>, titleList: List<String>) : FragmentPagerAdapter(fm) {
    private var mFragmentList: List<Fragment> = fragments
    private var mTitleList: List<String> = titleList

    /**
     * Supplies one empty title per fragment, so every index has a title.
     */
    constructor(fm: FragmentManager, fragments: List<Fragment>) : this(fm, fragments, fragments.map { "" })


    override fun getItem(arg0: Int): Fragment {
        return mFragmentList[arg0]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    // 重写这个方法，将设置每个Tab的标题
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitleList[position]
    }


}
