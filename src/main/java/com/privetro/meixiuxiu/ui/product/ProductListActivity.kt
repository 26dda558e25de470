/*
 * Shows a paged, sortable list of projects for one type, with pull-to-refresh and load-more. The
 * type comes in through the intent, and its id filters every request. The hot, points and money
 * tabs set mCategory and mUpOrDown, then getProjectList turns them into one sort parameter. The
 * isRefresh and isLoadMore flags stop gestures from overlapping and tell the shared success
 * callback whether to replace the list or append to it. If a city-filtered first page comes back
 * empty, the screen asks again without the city filter.
 */
package com.privetro.meixiuxiu.ui.product

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.ProjectAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.HomeTypeBean
import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_product_list.*
import org.jetbrains.anko.startActivity

class ProductListActivity : BaseActivity() {
    /**
     * Each flag is set inside the delayed task of its gesture, and cleared by the success or error
     * callback of getProjectList.
     */
    var isLoadMore = false
    var isRefresh = false
    private var mCategory = 0//0热度1积分2金额
    private lateinit var mProjectAdapter: ProjectAdapter
    private lateinit var mTypeBean: HomeTypeBean

    private var mUpOrDown = 0//0升序1降序
    /**
     * Once true, every later request leaves out cityId; it is set only by the empty-result
     * fallback in getProjectList and never reset here.
     */
    var showall = false
    /**
     * The page number is 1-based and is sent with fLimit, so page 3 asks for items 41 to 60.
     */
    var mPage = 1
    private val fLimit: Int = 20

    companion object {
        const val KEY_DATA = ""
        /**
         * Passes the type under KEY_DATA, the same key initData reads it back with.
         */
        fun starter(context: Context, typeBean: HomeTypeBean?) {
            context.startActivity(
                    Intent(context, ProductListActivity::class.java)
                            .putExtra(KEY_DATA, typeBean)
            )
        }
    }

    override fun initData() {
        StatusBarHelper.setStatusColor(this, Color.WHITE)
        StatusBarHelper.setStatusBarDark(this, true)
        // The type's name becomes the title and its id becomes plasticTypeId on every request.
        mTypeBean = intent.getParcelableExtra(KEY_DATA)
        setTitleText(mTypeBean.name)
        initList()
        getProjectList(true, false)
    }

    override fun initListener() {
        mRefresh.setOnRefreshListener {
            // isRefresh is set inside the delayed task and cleared when the request answers or
            // fails.
            if (isRefresh) return@setOnRefreshListener
            // Ends the refresh indicator after 5000 ms whatever happens; a successful answer ends
            // it earlier through finishRefresh(true).
            mRefresh.finishRefresh(5000)
            // The request starts only after 1500 ms, and isRefresh is set at that point, so a
            // second pull inside that window passes the guard.
            HandlerUtil.delayedTask({
                mPage = 1
                isRefresh = true
                getProjectList(false, showall)
            }, 1500)
        }
        mRefresh.setOnLoadMoreListener {
            if (isLoadMore) return@setOnLoadMoreListener
            mRefresh.finishLoadMore(5000)
            HandlerUtil.delayedTask({
                // The page moves forward before the request; the error callback moves it back.
                mPage++
                isLoadMore = true
                getProjectList(false, showall)
            }, 1500)
        }
        mHotRoot.setOnClickListener {
            hideConditions()
            mHotIvConditions.visibility = View.VISIBLE
            mHotTv.setTextColor(Color.parseColor("#EA798B"))
            // Tapping the active tab flips the order; tapping another tab starts it ascending. For
            // example, category 0 ascending tapped again gives descending with the down icon.
            when (mCategory) {
                0 -> {
                    mUpOrDown = if (mUpOrDown == 0) {
                        mHotIvConditions.setImageResource(R.drawable.list_down)
                        1
                    } else {
                        mHotIvConditions.setImageResource(R.drawable.list_up)
                        0
                    }
                }
                1, 2 -> {
                    mHotIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
            }
            mCategory = 0
            mPage = 1
            getProjectList(false, showall)
        }
        mPointRoot.setOnClickListener {
            hideConditions()
            mPointIvConditions.visibility = View.VISIBLE
            mPointTv.setTextColor(Color.parseColor("#EA798B"))
            // Same rule as the hot tab: only category 1 toggles, and categories 0 and 2 reset to
            // ascending.
            when (mCategory) {
                0 -> {
                    mPointIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
                1 -> {
                    mUpOrDown = if (mUpOrDown == 0) {
                        mPointIvConditions.setImageResource(R.drawable.list_down)
                        1
                    } else {
                        mPointIvConditions.setImageResource(R.drawable.list_up)
                        0
                    }
                }
                2 -> {
                    mPointIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
            }
            mCategory = 1
            mPage = 1
            getProjectList(false, showall)
        }
        mMoneyRoot.setOnClickListener {
            hideConditions()
            mMoneyIvConditions.visibility = View.VISIBLE
            mMoneyTv.setTextColor(Color.parseColor("#EA798B"))
            // Only category 2 toggles here; coming from hot or points resets to ascending.
            when (mCategory) {
                0, 1 -> {
                    mMoneyIvConditions.setImageResource(R.drawable.list_up)
                    mUpOrDown = 0
                }
                2 -> {
                    mUpOrDown = if (mUpOrDown == 0) {
                        mMoneyIvConditions.setImageResource(R.drawable.list_down)
                        1
                    } else {
                        mMoneyIvConditions.setImageResource(R.drawable.list_up)
                        0
                    }
                }
            }
            mCategory = 2
            mPage = 1
            getProjectList(false, showall)
        }
        // Opens the detail screen, passing the tapped project's id under "id".
        mProjectAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<ProductServiceDetailsActivity>(
                    "id" to (adapter.data[position] as ProjectBean).id
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_list
    }

    private fun initList() {
        mListRv.layoutManager = LinearLayoutManager(this)
        mProjectAdapter = ProjectAdapter(null)
        mListRv.adapter = mProjectAdapter
    }

    /**
     * Clears all three tab highlights, so the click handler can then highlight only the tab that
     * was tapped.
     */
    private fun hideConditions() {
        mHotIvConditions.visibility = View.GONE
        mPointIvConditions.visibility = View.GONE
        mMoneyIvConditions.visibility = View.GONE
        mHotTv.setTextColor(Color.parseColor("#767676"))
        mPointTv.setTextColor(Color.parseColor("#767676"))
        mMoneyTv.setTextColor(Color.parseColor("#767676"))
    }

    fun getProjectList(isShowDialog: Boolean, isAll: Boolean = false) {
        val params = HttpParams()
        // The city filter is added only when a city is known and the caller did not ask for all
        // cities.
        if (AccountManager.getInstance().cityInfo != null && !isAll) {
            params.put("cityId", AccountManager.getInstance().cityInfo!!.id)
        }
        // Exactly one sort key is sent, chosen by mCategory, with "asc" when mUpOrDown is 0 and
        // "desc" otherwise.
        when (mCategory) {//0热度1积分2金额
            0 -> {
                if (mUpOrDown == 0) params.put("reserveNumberSort", "asc")
                else params.put("reserveNumberSort", "desc")
            }
            1 -> {
                if (mUpOrDown == 0) params.put("scoreSort", "asc")
                else params.put("scoreSort", "desc")
            }
            2 -> {
                if (mUpOrDown == 0) params.put("priceSort", "asc")
                else params.put("priceSort", "desc")
            }
        }
        params.put("plasticTypeId", mTypeBean.id)
        RequestHelper.getPlasticList(mPage, fLimit,
                false,
                params,
                isShowDialog, error = {
            // A failed load-more steps the page back, so the next pull asks for the same page.
            if (isLoadMore) mPage--
            isLoadMore = false
            isRefresh = false
        }) { total, data ->
            if (isLoadMore) {
                // Appends only while fewer than total items are shown; with total 45, the third
                // page brings 40 up to 45, and later pages are dropped.
                if (mProjectAdapter.data.size < total) {//最后一页不需要调用
                    mProjectAdapter.addData(data)
                }
                mRefresh.finishLoadMore(true)
                isLoadMore = false
            } else {
                if (isRefresh) {
                    isRefresh = false
                    mRefresh.finishRefresh(true)
                }
                // Refresh, first load and tab changes all replace the whole list with page 1.
                mProjectAdapter.setNewData(data)
                // Only an empty answer to the unfiltered request shows the no-data view, after
                // clearing contentLayout.
                if (showall) {
                    if (data.size == 0) {
                        contentLayout.removeAllViews()
                        showNoData(R.drawable.icon_no_data)
                    }
                } else {
                    // An empty city-filtered answer switches to all cities and asks again once;
                    // that second call takes the showall branch above.
                    if (data.size == 0) {
                        showall = true
                        getProjectList(false, showall)
                    }
                }
            }
        }
    }
}
