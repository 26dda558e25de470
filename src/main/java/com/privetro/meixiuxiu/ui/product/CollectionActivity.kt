/*
 * Shows the user's favourites in two tabs, each a CollectionFragment, with an edit mode for
 * selecting items to delete. The activity holds the edit and all-check state and the current page
 * index mPosition, and forwards every change to the fragment at that index. Switching pages ends
 * edit mode on the page being left before mPosition moves. Delete sends the current fragment's
 * checked ids to cancelFav, and on success refreshes that fragment and toggles edit mode. A
 * CollectionEvent sets the all-check box to the value it carries.
 */
package com.privetro.meixiuxiu.ui.product

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.event.CollectionEvent
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.StringUtils
import kotlinx.android.synthetic.main.activity_collection.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionActivity : BaseActivity() {
    /**
     * Holds one fragment per tab title, in the order of mTabArrays, so a page position is also a
     * list index.
     */
    var mFragmentList: MutableList<CollectionFragment> = mutableListOf()
    private lateinit var mPageAdapter: PageFragmentAdapter
    private var isAllCheck = false

    private var isEditFlag = false

    /**
     * Index of the selected page; edit and check commands go only to the fragment at this index.
     */
    var mPosition = 0
    private lateinit var mTvRight: TextView

    override fun initView() {
        setTitleText("收藏")
        mTvRight = addRightTextView("编辑") {
            setEditCheck()
        }

        mTabArrays.forEach {
            mFragmentList.add(CollectionFragment.getInstance(it))
        }
        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragmentList, mTabArrays)
        mCollectionPage.adapter = mPageAdapter
        mCollectionTab.setViewPager(mCollectionPage)
    }

    override fun initListener() {
        mCollectionPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                isEditFlag = false
                // Runs while mPosition still holds the old page, so edit mode is switched off on
                // the page being left.
                mFragmentList[mPosition].setEditFlag(isEditFlag)
                mTvRight.text = "编辑"
                mClCollectCheckLayout.visibility = View.GONE
                mPosition = position
                isAllCheck = false
                mRbCollectionAllCheck.isChecked = false
            }
        })
        mRbCollectionAllCheck.setOnClickListener {
            isAllCheck = !isAllCheck
            mRbCollectionAllCheck.isChecked = isAllCheck
            mFragmentList[mPosition].setAllCheck(isAllCheck)
        }
        mTvCollectionDelete.setOnClickListener {
            // An empty id string means nothing is selected, so a toast is shown instead of a
            // request.
            if (!StringUtils.isEmpty(mFragmentList[mPosition].getCheckId())) {
                RequestHelper.cancelFav(mFragmentList[mPosition].getCheckId()) {
                    mFragmentList[mPosition].notifyDataSetChanged()
                    // Toggles edit mode; when called from edit mode it switches it off and clears
                    // the all-check box.
                    setEditCheck()
                }
            } else {
                Toast.makeText(this@CollectionActivity, "请选择", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Turning edit mode off also resets all-check, and the fragment always receives the new flag.
     */
    fun setEditCheck() {
        isEditFlag = !isEditFlag
        if (isEditFlag) {
            mTvRight.text = "完成"
            mClCollectCheckLayout.visibility = View.VISIBLE
        } else {
            mClCollectCheckLayout.visibility = View.GONE
            mTvRight.text = "编辑"
            isAllCheck = false
            mRbCollectionAllCheck.isChecked = false
        }
        mFragmentList[mPosition].setEditFlag(isEditFlag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CollectionEvent) {
        isAllCheck = event.isAllCheck
        mRbCollectionAllCheck.isChecked = event.isAllCheck
    }

    companion object {
        /**
         * The tab titles; their count sets how many fragments and pages exist.
         */
        val mTabArrays = arrayListOf("项目", "商品")
    }

    override fun getLayoutId() = R.layout.activity_collection
}
