/*
 * Pages through the image URLs passed in the "allImages" extra, with one PictureDisplayFragment
 * per URL. It opens at the "INDEX" extra and shows "current/total" as the title. The fragments are
 * built once into data, which feeds both the pager adapter and the title count. The title is
 * refreshed on each page selection and once more after the first page is set.
 */
package com.privetro.meixiuxiu.ui.home

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity

/**
 * @description 图片显示
 */

class PictureDisplayActivity : BaseActivity() {
    /**
     * Filled in URL order, so a pager position equals that URL's index.
     */
    val data = mutableListOf<PictureDisplayFragment>()
    override fun getLayoutId(): Int = R.layout.activity_picture_display
    override fun initView() {
        super.initView()
        val mViewPager: ViewPager = findViewById(R.id.viewpager)
        val urls = intent.getStringArrayListExtra("allImages")
        val initIndex = intent.getIntExtra("INDEX", 0)
        urls.forEach {
            data.add(PictureDisplayFragment.getInstance(it.toString()))
        }
        mViewPager.adapter = MyViewPagerAdapter(
                supportFragmentManager,
                data
        )
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Positions start at 0, so the third of five pages shows "3/5".
                setTitleText("${position + 1}/${data.size}")
            }

        })

        // Setting item 0 on a new pager leaves the item unchanged, so no page-selected callback
        // would fire and set the title.
        mViewPager.currentItem = initIndex
        // For example, INDEX 2 with five URLs gives "3/5" before any swipe.
        setTitleText("${initIndex + 1}/${data.size}")

    }

    /**
     * Serves the given fragment list by position, so the page count equals the list size.
     */
    inner class MyViewPagerAdapter(fm: FragmentManager?, val data: List<Fragment>) :
        FragmentPagerAdapter(
                fm
        ) {
        override fun getItem(position: Int) = data[position]
        override fun getCount() = data.size
        /**
         * Equality and hashing rest only on the fragment list, so two adapters holding equal lists
         * are equal.
         */
        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as MyViewPagerAdapter
            if (data != other.data) return false
            return true
        }


    }
}
