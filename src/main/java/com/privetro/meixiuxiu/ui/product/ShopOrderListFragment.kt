/*
 * Shows one paged, pull-to-refresh list of orders filtered by the type string passed to
 * getInstance, and turns row taps into order actions: comment, pay, confirm receipt, logistics and
 * details. requestListData is the single path to the server: mPage and mLimit choose the page, and
 * the callback's isRefresh flag decides whether results replace or extend the adapter's rows.
 * Pull-to-refresh and the OrderEvent and AddOrderCommentEvent handlers reset mPage to 1 and clear
 * the no-more-data state before reloading. A PayEvent with isFinish closes the host activity.
 */
package com.privetro.meixiuxiu.ui.product

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.ShopOrderListAdapter
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.SettlementOrderBean
import com.privetro.meixiuxiu.bean.ShopOrderListBean
import com.privetro.meixiuxiu.dialog.SimpleDialog
import com.privetro.meixiuxiu.event.AddOrderCommentEvent
import com.privetro.meixiuxiu.event.OrderEvent
import com.privetro.meixiuxiu.event.PayEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

class ShopOrderListFragment : BaseFragment() {

    private lateinit var mNoData : View
    private lateinit var mSmartRefresh : RefreshLayout
    private lateinit var mRecycler : RecyclerView

    private var mType = "1"
    private var mPage = 1
    /**
     * Page size sent with every request, while mPage starts at 1 and grows by one per load-more.
     */
    private val mLimit : Int = 20

    lateinit var mAdapter : ShopOrderListAdapter

    companion object {
        const val DATA_TYPE_KEY = "typeKey"

        /**
         * Stores type under "typeKey", the same string as DATA_TYPE_KEY, which initView reads
         * back. initView uses !! on arguments, so create the fragment only through this method.
         */
        fun getInstance(type: String): ShopOrderListFragment {

            val fragment = ShopOrderListFragment()
            fragment.arguments = bundleOf("typeKey" to type)
            return fragment
        }
    }

    override fun initData() {

    }

    override fun setLayoutContentView(): Int {
        return R.layout.fragment_shop_order_list
    }

    override fun initView(v: View) {
        mType = arguments!!.getString(ShopOrderListFragment.DATA_TYPE_KEY)

        mRecycler = v.findViewById(R.id.rlShopOrderList)
        mNoData = v.findViewById(R.id.layoutOnData)
        mSmartRefresh = v.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)

        // Starts with no rows, which arrive only through requestListData.
        mAdapter = ShopOrderListAdapter(null)
        mRecycler.layoutManager = LinearLayoutManager(context)
        mRecycler.adapter =mAdapter

        // Each branch keys on the clicked child view's id. Only the pay branch checks item for
        // null before using it.
        mAdapter.setOnItemChildClickListener { adapter, view, pos ->
            val item = mAdapter.getItem(pos) as ShopOrderListBean?
            when(view!!.id){

                R.id.llShopOrderListEvaluate -> {
                    startActivity(
                            AnkoInternals.createIntent(requireActivity(), AddCommentActivity::class.java,
                                    arrayOf("id" to item!!.orderId))
                    )
                }

                // Passes a SettlementOrderBean built from the order's id, number, payAmt, pointAmt
                // and the user's available wallet balance, with settlement_type 2. getUserWallet()
                // must return non-null here.
                R.id.llShopOrderListPay -> {
                    if (item != null) {
                        startActivity(
                                AnkoInternals.createIntent(requireActivity(), SettlementOrderActivity::class.java,
                                        arrayOf(
                                                "bean" to SettlementOrderBean(
                                                        item.orderId,
                                                        item.orderNo,
                                                        item.payAmt,
                                                        item.pointAmt,
                                                        AccountManager
                                                                .instance
                                                                .getUserWallet()!!
                                                                .availableBalance,0),
                                                "settlement_type" to 2))
                        )
                    }
                }

                R.id.tvShopOrderListConfirmGood -> {
                    SimpleDialog.dialogShow(
                            this.context,
                            SimpleDialog.Builder()
                                    .setTitle("提示")
                                    .setLeftBtn("取消")
                                    .setRightBtn("确认")
                                    .setContent("是否确认收货")
                                    .build(),
                            object : SimpleDialog.OnDialogListener {
                                // Dismisses the dialog first. When the receipt call succeeds, it
                                // posts an OrderEvent with refreshList set, which this fragment's
                                // OrderEvent handler answers by reloading from page 1. It then
                                // also calls requestListData(false) directly, without resetting
                                // mPage.
                                override fun onConfirm() {
                                    SimpleDialog.onDismiss()
                                    RequestHelper.shopOrderReceipt(item!!.orderId){
                                        EventBus.getDefault().post(OrderEvent().apply {
                                            this.refreshList = true
                                        })
                                        requestListData(false)
                                    }
                                }

                                override fun onCancel() {}
                            }).show()
                }

                R.id.tvShopOrderListLookWuLiu -> {
                    LogisticsDetailsActivity.starter(this.context!!,item!!.orderId)
                }
            }
        }

        requestListData(true)
    }

    override fun initListener() {

        // Clearing the no-more-data flag set by an empty load-more result lets load-more work
        // again after a refresh.
        mSmartRefresh.setOnRefreshListener {
            mPage = 1
            mSmartRefresh.setNoMoreData(false)
            requestListData(false)
        }

        // mPage is incremented before the request, so a load-more after page 3 asks for page 4.
        mSmartRefresh.setOnLoadMoreListener {
            mPage ++
            requestListData(false)
        }

        // Opens details for the tapped row's orderId, read from the adapter's current data.
        mAdapter.setOnItemClickListener { adapter, view, pos ->
            OrderDetailsActivity.starter(this.context!!,(mAdapter.data[pos] as ShopOrderListBean).orderId)
        }
    }

    /**
     * isShowLoading only sets LoadingHelper's dialog flag before the request. initView passes true
     * for the first load, and every other caller passes false.
     */
    fun requestListData(isShowLoading : Boolean){
        LoadingHelper.setShowDialogFlag(isShowLoading)
        RequestHelper.shopOrderList(mPage,mLimit, mType){isRefresh, list ->
            if(isRefresh){
                // An empty refresh result shows the no-data view and clears the adapter. The
                // refresh spinner is finished in both cases.
                if(list.size == 0){
                    mNoData.visibility = View.VISIBLE
                    mAdapter.setNewData(null)
                } else{
                    mNoData.visibility = View.GONE
                    mAdapter.setNewData(list)
                }
                mSmartRefresh.finishRefresh()
            } else {
                // For a non-refresh result, an empty list marks no more data and keeps the rows
                // already shown. Otherwise the rows are appended.
                mSmartRefresh.finishLoadMore()
                if(list.size == 0){
                    mSmartRefresh.setNoMoreData(true)
                } else{
                    mAdapter.addData(list)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(it: PayEvent) {
        // Finishes the whole host activity, not just this page.
        if (it.isFinish) {
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(it: OrderEvent){
        Log.e("event_refresh1",mType)
        // Uses the same reset as pull-to-refresh: page 1, no-more-data cleared, and a reload
        // without the loading dialog.
        if(it.refreshList){
            Log.e("event_refresh2",mType)

            mPage  = 1
            mSmartRefresh.setNoMoreData(false)
            requestListData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(it : AddOrderCommentEvent){
        // After a successful comment, the list reloads from page 1, as in pull-to-refresh.
        if(it.isSuccess!!){
            mPage  = 1
            mSmartRefresh.setNoMoreData(false)
            requestListData(false)
        }
    }

}
