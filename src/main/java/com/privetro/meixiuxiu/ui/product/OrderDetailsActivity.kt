/*
 * Shows the details of one shop order, chosen by the id passed in the launching intent. initView
 * reads that id, sets up the goods list and the logistics list, and calls requestData. requestData
 * fills the texts, both lists and the status views, and stores the loaded bean and its state. The
 * stored state decides what the red button does in onViewClick: pay, confirm receipt or write a
 * comment. Cancelling or confirming receipt posts an OrderEvent with refreshList set and then
 * reloads the page, and a successful AddOrderCommentEvent also reloads it.
 */
package com.privetro.meixiuxiu.ui.product

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.LogisticsProgressAdapter
import com.privetro.meixiuxiu.adapter.OrderDetailsShopAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.SettlementOrderBean
import com.privetro.meixiuxiu.bean.ShopOrderDetailsBean
import com.privetro.meixiuxiu.dialog.SimpleDialog
import com.privetro.meixiuxiu.event.AddOrderCommentEvent
import com.privetro.meixiuxiu.event.OrderEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_order_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * @desc 订单详情
 */
class OrderDetailsActivity : BaseActivity() {

    /**
     * Last order returned by requestData. It is null until the first response, so the contact
     * handler skips through ?.let while the pay, comment and logistics handlers expect it to be
     * set.
     */
    private var mBean: ShopOrderDetailsBean? = null
    private lateinit var mLogisticsAdapter: LogisticsProgressAdapter
    private lateinit var mShopAdapter: OrderDetailsShopAdapter

    /**
     * Order id from the KEY_ORDER_ID extra. It falls back to 0 when the extra is missing, and that
     * value is sent with every request.
     */
    private var mOrderId = 0
    /**
     * Copy of the loaded orderState that the red button switches on. It stays 0 until the first
     * response, and 0 matches no branch of the click handler.
     */
    private var mOrderState = 0

    override fun getLayoutId() = R.layout.activity_order_details

    override fun initView() {
        setTitleText("订单详情")
        mOrderId = intent.getIntExtra(KEY_ORDER_ID, 0)
        // Neither list scrolls vertically on its own, so each shows its rows as part of the page.
        mRlOrderDetailsShopList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        // Both adapters start with no data and are filled in requestData's callback.
        mShopAdapter = OrderDetailsShopAdapter(null).also {
            mRlOrderDetailsShopList.adapter = it
        }
        mRlOrderDetailsLogistics.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        mLogisticsAdapter = LogisticsProgressAdapter(null).also {
            mRlOrderDetailsLogistics.adapter = it
        }
        requestData()
    }

    override fun initData() {
        mLogisticsAdapter.setNewData(null)
    }

    fun onViewClick(v: View) {
        when(v.id) {
            //取消订单
            R.id.mBtnOrderDetailsCancelOrder -> {
                showTipsDialog("是否取消订单", object : SimpleDialog.OnDialogListener {
                    override fun onConfirm() {
                        SimpleDialog.onDismiss()
                        // Once the server accepts the cancel, other screens are told to refresh
                        // their order lists and this page reloads so the new state and buttons
                        // appear.
                        RequestHelper.shopOrderCancel(mOrderId) {
                            val event = OrderEvent()
                            event.refreshList = true
                            EventBus.getDefault().post(event)
                            requestData()
                        }

                    }

                    override fun onCancel() {
                    }
                })
            }

            //联系客服
            R.id.mIvOrderDetailsContactKf, R.id.mTvOrderDetailsContactKf -> {
                // Does nothing if no order has loaded yet.
                mBean?.let {
                    IntentUtils.callDialPhone(this, it.comTelephone)
                }
            }

            R.id.mBtnOrderDetailsRed -> {
                // The action follows the last loaded state: 1 pays, 3 confirms receipt and 4 opens
                // the comment screen. Any other state does nothing.
                when (mOrderState) {
                    //去支付
                    1 -> {
                        mBean?.let {
                            // Builds the settlement from the order's amounts plus the user's
                            // available balance. The !! throws if the account has no wallet.
                            startActivity<SettlementOrderActivity>(
                                    "bean" to SettlementOrderBean(it.orderId, it.orderNo, it.payAmt,
                                            it.pointAmt, AccountManager.getInstance().userWallet!!.availableBalance, 0),
                                    "settlement_type" to 2)
                        }
                    }

                    3 -> {
                        showTipsDialog("是否确认收货", object : SimpleDialog.OnDialogListener {
                            override fun onConfirm() {
                                SimpleDialog.onDismiss()
                                RequestHelper.shopOrderReceipt(mOrderId) {
                                    val event = OrderEvent()
                                    event.refreshList = true
                                    EventBus.getDefault().post(event)
                                    requestData()
                                }

                            }

                            override fun onCancel() {
                            }
                        })
                    }

                    4 -> {
                        // mOrderState only becomes 4 in requestData after mBean has been assigned,
                        // so mBean is set here.
                        startActivity<AddCommentActivity>("id" to mBean!!.orderId)
                    }
                }
            }
        }
    }

    override fun initListener() {
        // Logistics rows only appear once requestData has stored mBean, which is what the !!
        // relies on.
        mLogisticsAdapter.setOnItemClickListener { adapter, view, i ->
            LogisticsDetailsActivity.starter(this, mBean!!.orderId)
        }
        // getItem may return null for the index, in which case the id extra is null.
        mShopAdapter.setOnItemClickListener { adapter, view, i ->
            startActivity<ProductDetailsActivity>("id" to mShopAdapter.getItem(i)?.goodsId)
        }

    }


    private fun requestData() {

        RequestHelper.shopOrderDetails(mOrderId) {
            mBean = it
            // Only the first express entry is shown. When there is no data or the list is empty, a
            // blank Info item is shown instead, so the logistics list always has exactly one row.
            if (it.expressInfo?.data != null && it.expressInfo?.data?.size != 0) {
                mLogisticsAdapter.setNewData(mutableListOf(it.expressInfo?.data!![0]))
            } else {
                mLogisticsAdapter.setNewData( mutableListOf( ShopOrderDetailsBean.ExpressInfo.Info()))
            }

            mTvOrderDetailsOrderNo.text = "订单编号 : ${it.orderNo}"
            mTvOrderDetailsCollectAddress.text = it.address
            mTvOrderDetailsCollectMobile.text = it.phone
            mTvOrderDetailsCollectName.text = it.consignee
            // This label and the pay total both show payAmt, while the goods total shows goodAmt.
            mTvOrderDetailsGoodAmt.text = "¥" + it.payAmt
            mTvOrderDetailsGoodMoney.text = "¥" + it.goodAmt
            // The point offset is shown with a leading minus, and the discount without one.
            mTvOrderDetailsGoodOffsetPoint.text = "-¥" + it.pointToGold
            mTvOrderDetailsGoodOffsetMoney.text = "¥" + it.discountAmt
            mTvOrderDetailsFreight.text = "¥" + it.freight
            mTvOrderDetailsPayMoney.text = "¥" + it.payAmt
            mTvOrderDetailsRemarks.text = it.remake
            mShopAdapter.setNewData(it.goodList)

            // The state is stored before the views are switched, so clicks act on the same state
            // the buttons show.
            mOrderState = it.orderState
            // Each branch sets only some views and leaves the rest as they were before. Any state
            // not listed changes none of them.
            when (it.orderState) {
                1 -> {
                    mTvOrderDetailsStatus.text = "待付款"
                    mBtnOrderDetailsRed.text = "去支付"
                    mBtnOrderDetailsRed.visibility = View.VISIBLE
                    mBtnOrderDetailsCancelOrder.visibility = View.VISIBLE
                    mRlOrderDetailsPayTypeLayout.visibility = View.GONE
                    mLlOrderDetailsLogisticsLayout.visibility = View.GONE
                }
                //待发货
                2 -> {
                    mTvOrderDetailsStatus.text = "待发货"
                    mClOrderDetailsBottom.visibility = View.GONE
                    mLlOrderDetailsLogisticsLayout.visibility = View.GONE
                }
                3 -> {
                    mTvOrderDetailsStatus.text = "待收货"
                    mBtnOrderDetailsRed.visibility = View.VISIBLE

                }
                //待评价
                4 -> {
                    mTvOrderDetailsStatus.text = "待评价"
                    mBtnOrderDetailsRed.text = "去评价"
                    mBtnOrderDetailsRed.visibility = View.VISIBLE
                    mBtnOrderDetailsCancelOrder.visibility = View.GONE
                }
                //已完成
                5 -> {
                    mTvOrderDetailsStatus.text = "已完成"
                    mClOrderDetailsBottom.visibility = View.GONE
                }

                0 -> {
                    mTvOrderDetailsStatus.text = "已取消"
                    mClOrderDetailsBottom.visibility = View.GONE
                    mRlOrderDetailsPayTypeLayout.visibility = View.GONE
                }

            }
        }
    }

    /**
     * dialog 提示框
     */
    private fun showTipsDialog(content: String, listener: SimpleDialog.OnDialogListener) {
        // The left button is labelled cancel and the right one confirm. The confirm handlers
        // dismiss the dialog themselves before sending their request.
        SimpleDialog.dialogShow(
                this,
                SimpleDialog.Builder()
                        .setTitle("提示")
                        .setLeftBtn("取消")
                        .setRightBtn("确认")
                        .setContent(content)
                        .build(),
                listener).show()
    }

    /**
     * Reloads the order after a comment is saved successfully, running on the main thread because
     * it updates views. Unsuccessful results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddOrderCommentEvent) {
        if (event.isSuccess) {
            requestData()
        }
    }


    companion object {
        const val KEY_ORDER_ID = "keyOrderId"
        /**
         * The order id goes under KEY_ORDER_ID, which initView reads back.
         */
        fun starter(context: Context, orderId: Int) {
            context.startActivity(Intent(context, OrderDetailsActivity::class.java)
                    .putExtra(KEY_ORDER_ID, orderId))
        }
    }

}
