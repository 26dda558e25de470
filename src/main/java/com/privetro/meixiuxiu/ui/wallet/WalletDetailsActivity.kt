/*
 * Shows a paged list of wallet records for one of three types passed in the launch intent, plus a
 * totals bar for the money type only. initView reads the type, builds the adapter and loads the
 * first page, and initListener wires the explanation link and the pull-to-refresh and load-more
 * gestures. Each gesture changes mPage and sets a mode flag before calling getCoffeeList, whose
 * callback reads the flag to append or replace rows and then clears it.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.WebViewActivity
import com.privetro.meixiuxiu.adapter.WalletIntegralDetailsAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.WalletIntegralDetailsBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.privetro.meixiuxiu.widget.RecyclerViewDivider
import kotlinx.android.synthetic.main.activity_wallet_integral_details.*

/*
 * 描述: 积分、金币、余额明细
 */
class WalletDetailsActivity : BaseActivity() {

    // The type passed to starter should be one of the three constants below, because initView and
    // the explanation link branch only on them.
    companion object {
        const val KEY_TYPE = "keyType"

        const val TYPE_INTEGRAL = "1"   //积分
        const val TYPE_MONEY = "2"   //余额
        const val TYPE_GOLD = "3"   //金币

        fun starter(context: Context, type: String) {
            context.startActivity(Intent(context, WalletDetailsActivity::class.java)
                    .putExtra(KEY_TYPE, type))
        }
    }

    private lateinit var mAdapter: WalletIntegralDetailsAdapter
    // The default is overwritten in initView by the intent extra.
    private var mType: String = "1"
    // Mode flags read by the getCoffeeList callback: isLoadMore means append the page, and
    // isRefresh means end the refresh header; each is cleared when the response arrives.
    var isLoadMore = false
    var isRefresh = false

    // Page index starting at 1: refresh resets it to 1 and load-more increments it before the
    // request, and fLimit is the page size sent with it.
    var mPage: Int = 1
    private val fLimit: Int = 20

    override fun initView() {

        mType = intent.getStringExtra(KEY_TYPE)

        mWalletDetailsRecycler.layoutManager = LinearLayoutManager(this)
        mAdapter = WalletIntegralDetailsAdapter(null,mType)
        mWalletDetailsRecycler.adapter = mAdapter

        // Only rows whose isDetails is exactly "1" open the flow detail screen, and their id is
        // asserted non-null there.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as WalletIntegralDetailsBean
            if (bean.isDetails != null && bean.isDetails == "1") {
                FlowDetailsActivity.starter(this@WalletDetailsActivity, bean.id!!)
            }
        }

        mWalletDetailsRecycler.addItemDecoration(RecyclerViewDivider(1, DisplayUtil.dip2px(5f), 0))

        // Each type shows the empty placeholder until the first page replaces it, and makes that
        // first request with a loading dialog; only the money type shows the totals bar and
        // fetches its values.
        when (mType) {
            TYPE_INTEGRAL -> {
                setTitleText("积分明细")
                showNoData()
                getCoffeeList(true)
                ll_money_top.visibility = View.GONE
            }
            TYPE_MONEY -> {
                setTitleText("余额明细")
                showNoData()
                getCoffeeList(true)
                ll_money_top.visibility = View.VISIBLE
                getWallet()
            }
            TYPE_GOLD -> {
                setTitleText("金币明细")
                showNoData()
                getCoffeeList(true)
                ll_money_top.visibility = View.GONE
            }
        }

        setRightTvText("说明")
        getRightTv().setTextColor(Color.parseColor("#EF7695"))

    }

    // Fills the totals bar from the wallet request; the callback value is asserted non-null.
    private fun getWallet() {
        RequestHelper.getMyWallet { userWalletBean ->
            tv_money.text = "总支出" + userWalletBean!!.totalExpenses + "    总收入" + userWalletBean.totalRevenue
        }
    }

    override fun initListener() {

        // 积分 || 余额 || 金币 说明
        getRightTv().setOnClickListener {
            // Each type opens the same web description page with its own type query value, which
            // differs from the constant used here.
            when (mType) {
                TYPE_INTEGRAL -> {
                    startActivity(Intent(this@WalletDetailsActivity, WebViewActivity::class.java)
                            .putExtra("webUrl", UrlCenter.BASE_URL + "/h5/descriptionPage?type=2"))
                }
                TYPE_MONEY -> {
                    startActivity(Intent(this@WalletDetailsActivity, WebViewActivity::class.java)
                            .putExtra("webUrl", UrlCenter.BASE_URL + "/h5/descriptionPage?type=1"))
                }
                TYPE_GOLD -> {
                    startActivity(Intent(this@WalletDetailsActivity, WebViewActivity::class.java)
                            .putExtra("webUrl", UrlCenter.BASE_URL + "/h5/descriptionPage?type=6"))
                }
            }
        }

        mWalletDetailsSmartRefresh.setOnRefreshListener { refreshlayout ->
            if (!isRefresh) {
                // finishRefresh(5000) closes the header after 5 seconds if no response ends it
                // sooner; the request itself waits 1.5 seconds, then goes back to page 1 and sets
                // isRefresh so the callback ends the refresh.
                mWalletDetailsSmartRefresh.finishRefresh(5000)
                HandlerUtil.delayedTask({
                    mPage = 1
                    isRefresh = true
                    getCoffeeList(false)
                }, 1500)
            }
        }
        mWalletDetailsSmartRefresh.setOnLoadMoreListener { refreshLayout ->

            if (!isLoadMore) {
                // Same timing as refresh, but the page advances and the callback appends instead
                // of replacing.
                mWalletDetailsSmartRefresh.finishLoadMore(5000)
                HandlerUtil.delayedTask({
                    mPage++
                    isLoadMore = true
                    getCoffeeList(false)
                }, 1500)
            }
        }


    }

    // isShowDialog is true only for the first load from initView; refresh and load-more pass
    // false.
    internal fun getCoffeeList(isShowDialog: Boolean) {
        RequestHelper.getCoffeeList(mPage, fLimit, mType, isShowDialog) { total, coffeeList ->
            if (isLoadMore) {

                mAdapter.addData(coffeeList)

                mWalletDetailsSmartRefresh.finishLoadMore(true)
                isLoadMore = false
            } else {
                if (isRefresh) {
                    isRefresh = false
                    mWalletDetailsSmartRefresh.finishRefresh(true)
                }

                // An empty result shows the placeholder and hides the footer, so no load-more is
                // offered.
                if (coffeeList.size == 0) {
                    mAdapter.setNewData(coffeeList)
                    showNoData()
                    mWalletDetailsSmartRefreshFooter.visibility = View.GONE
                } else {
                    hideNoData()
                    mAdapter.setNewData(coffeeList)
                    mWalletDetailsSmartRefreshFooter.visibility = View.VISIBLE
                }
            }

            // Further loading stops once the row count equals the server total, e.g. total 45 with
            // 20 per page gives 20, then 40, then 45 after page 3, which sets no-more-data.
            if (mAdapter.data.size == total) {
                mWalletDetailsSmartRefresh.setNoMoreData(true)
            } else {
                mWalletDetailsSmartRefresh.setNoMoreData(false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_integral_details
    }
}
