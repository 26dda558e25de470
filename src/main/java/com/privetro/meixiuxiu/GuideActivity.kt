/*
 * Shows mPage full-screen guide images in a ViewPager, with a row of dot indicators, and then
 * opens HomeActivity. initView builds one dot per page, attaches the adapter, and registers a
 * listener. The listener moves the focused dot, shows the start button only on page 3, and opens
 * the home screen when the user drags past the last page. startMain can be reached from the
 * button, from a tap on the last image, or from that drag. It clears the first-guide flag,
 * forwards four string extras from the launching intent, and finishes this activity.
 */
package com.privetro.meixiuxiu

import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.helper.sphelper.ConfigSPHelper
import com.privetro.meixiuxiu.ui.home.HomeActivity

/**
 * @description 引导页
 */
class GuideActivity : BaseActivity(), View.OnClickListener {
    private var mViewPager: ViewPager? = null
    private var mStartTv: TextView? = null
    /**
     * True only while a drag is in progress, as set by onPageScrollStateChanged. It lets
     * onPageScrolled tell a user drag on the last page apart from settling or idle callbacks.
     */
    private var isPress = false
    /**
     * Set once the drag past the last page has launched the home screen, so that later
     * onPageScrolled callbacks in the same gesture do not start it again.
     */
    private var isOpen = false
    private lateinit var imageViews: Array<ImageView?>

    override fun initConfig() {
        setChangeStatusColor(true)
        StatusBarHelper.initHideStatus(this)
        setFitsSystemWindowsFlag(false)
    }

    override fun initView() {
        hideToolbar()
        mViewPager = findViewById(R.id.guide_vp)
        mStartTv = findViewById(R.id.start_tv)
        val group: ViewGroup = findViewById(R.id.layout_dot)
        mStartTv!!.setOnClickListener(this)

        // Dot 0 starts focused to match the pager's initial item; the 25-pixel left margin in lp
        // spaces the dots apart.
        imageViews = arrayOfNulls<ImageView>(mPage)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(25, 0, 0, 0)
        for (i in 0 until mPage) {
            val imageView = ImageView(this)
            imageView.layoutParams = LinearLayout.LayoutParams(5, 5)
            imageViews[i] = imageView
            if (i == 0) {
                imageViews[i]!!.setBackgroundResource(R.drawable.goods_indicator_focused)
            } else {
                imageViews[i]!!.setBackgroundResource(R.drawable.goods_indicator_unfocused)
            }
            group.addView(imageViews[i], lp)
        }

        mViewPager!!.adapter = ViewPagerAdapter()
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // On the last page, the pager cannot move further, so a drag leaves
                // positionOffsetPixels at 0. For example, with mPage 4, dragging left on position
                // 3 reaches this branch once.
                if (mPage - 1 == position && isPress && positionOffsetPixels == 0 && !isOpen) {
                    isOpen = true
                    startMain()
                }
            }

            override fun onPageSelected(position: Int) {
                // Every pass re-marks the selected dot as focused and unfocuses dot i when it
                // differs, so only the dot at position ends up focused.
                val max = imageViews.size
                for (i in 0 until max) {
                    imageViews[position]!!.setBackgroundResource(R.drawable.goods_indicator_focused)
                    if (position != i) {
                        imageViews[i]!!.setBackgroundResource(R.drawable.goods_indicator_unfocused)
                    }
                }
                // Index 3 is the last page only while mPage is 4.
                if (position == 3) {
                    mStartTv!!.visibility = View.VISIBLE
                } else {
                    mStartTv!!.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                isPress = state == ViewPager.SCROLL_STATE_DRAGGING
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.start_tv -> startMain()
        }
    }

    /**
     * Builds the view for one page. A tap on an earlier page smooth-scrolls one page forward, and
     * a tap on the last page opens the home screen. Positions above 3 get no image.
     */
    private fun getItemView(position: Int): View {
        val imageView = ImageView(this)
        imageView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (position == mPage - 1) {
                    startMain()
                } else {
                    mViewPager!!.setCurrentItem(mViewPager!!.currentItem + 1, true)
                }
            }

        })
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        when (position) {
            0 -> imageView.setImageResource(R.drawable.bg_guide1)
            1 -> imageView.setImageResource(R.drawable.bg_guide2)
            2 -> imageView.setImageResource(R.drawable.bg_guide3)
            3 -> imageView.setImageResource(R.drawable.bg_guide4)
        }
        return imageView
    }

    /**
     * MainActivity reads isFirstGuide to choose between this guide and HomeActivity, so clearing
     * it here sends later launches straight to the home screen. Extras absent from the launching
     * intent are forwarded as null.
     */
    private fun startMain() {
        ConfigSPHelper.getInstance().isFirstGuide = false
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("notifyType", getIntent()!!.getStringExtra("notifyType"))
        intent.putExtra("extendParam", getIntent()!!.getStringExtra("extendParam"))
        intent.putExtra("noteOff", getIntent()!!.getStringExtra("noteOff"))
        intent.putExtra("storeOff", getIntent()!!.getStringExtra("storeOff"))
        startActivity(intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    /**
     * Each page is a fresh ImageView from getItemView, returned as its own key. That is why
     * isViewFromObject compares by identity and destroyItem removes the key as a view.
     */
    private inner class ViewPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return mPage
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val childView: View = getItemView(position)
            container.addView(childView)
            return childView
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }
    }

    companion object {
        /**
         * Page count shared by the dot row, the adapter count, and the last-page checks in the
         * listener and the tap handler.
         */
        private var mPage = 4
    }
}
