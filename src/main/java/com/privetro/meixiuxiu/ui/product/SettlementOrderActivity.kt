/*
 * Runs checkout for one order. initData takes the amount and order number either from a serialized
 * bean (type 2) or from intent extras, and takes the balance from the bean or from the cached
 * wallet. Three checkboxes act as a single-choice group for WeChat, Alipay and balance, and the
 * submit button leads to pay(), which asks the server for an order on the chosen channel. Alipay
 * results come back through fHandler, WeChat results as a WxPayEvent and balance results through
 * callbacks. Each success posts PayEvent(true) and opens PriceStatusActivity with type, while
 * failures open it with 0.
 */
package com.privetro.meixiuxiu.ui.product

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.SettlementOrderBean
import com.privetro.meixiuxiu.event.PayEvent
import com.privetro.meixiuxiu.event.WxPayEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.pay.PayResult
import com.privetro.meixiuxiu.ui.setting.PriceStatusActivity
import com.privetro.meixiuxiu.utils.ClickUtil
import com.privetro.meixiuxiu.utils.WXPayUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_settlement_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import java.util.SortedMap

/** 结算订单 */
class SettlementOrderActivity : BaseActivity() {
    /**
     * ZFB_PAY_FLAG tags the Alipay result Message that handleMessage switches on; the KEY_
     * constants and SETTLEMENT_TYPE name the intent extras read in initData.
     */
    companion object {
        const val ZFB_PAY_FLAG = 101
        const val WX_PAY_FLAG = 102

        const val KEY_AMOUNT = "amount"
        const val KEY_ID = "id"
        const val SETTLEMENT_TYPE = "settlement_type"

    }

    private var mWxApi: IWXAPI? = null
    private var orderManey = ""

    /**
     * Read in initData, compared with the amount before the balance option is allowed, and used as
     * the base for the local wallet update after a balance payment.
     */
    private var myBalance = 0f  //我的余额

    private var bean: SettlementOrderBean? = null

    @SuppressLint("HandlerLeak")
    val fHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                ZFB_PAY_FLAG -> {
                    // payV2 returns a map of strings, which PayResult wraps; only the status code
                    // chooses the branch below.
                    val json = msg.obj as Map<String, String>
                    val payResult = PayResult(json)
                    val resStr = payResult.getResult()
                    val resStatus = payResult.getResultStatus() //状态码
                    //resultStatus 为“9000”代表支付成功
                    when {
                        TextUtils.equals(resStatus, "9000") -> { //支付成功
                            Toast.makeText(this@SettlementOrderActivity, "支付成功", Toast.LENGTH_SHORT)
                                .show()
                            // The status screen gets the same type this screen was opened with.
                            startActivity<PriceStatusActivity>(
                                Pair<String, Int>("type", type)
                            )
                            finish()
                            EventBus.getDefault().post(PayEvent(true))
                        }
                        // A cancel only shows a toast and keeps this screen open, so another
                        // method can be tried.
                        TextUtils.equals(resStatus, "6001") -> { //支付取消
                            Toast.makeText(this@SettlementOrderActivity, "支付取消", Toast.LENGTH_SHORT)
                                .show()
                        }
                        else ->  //支付失败
                        {
                            // Every other status code counts as failure: the status screen opens
                            // with type 0 and this screen closes.
                            Toast.makeText(this@SettlementOrderActivity, "支付失败", Toast.LENGTH_SHORT)
                                .show()
                            startActivity<PriceStatusActivity>(
                                Pair<String, Int>("type", 0)
                            )
                            finish()
                        }
                    }
                }

            }
        }
    }

    /**
     * Settlement kind from the intent, default 1. Value 2 means order data comes from a
     * SettlementOrderBean. It is also sent to every payment request and to PriceStatusActivity.
     */
    var type = 1


    override fun initData() {
        setTitleText("结算订单")
        type = intent.getIntExtra(SETTLEMENT_TYPE, 1)
        if (type == 2) {
            // With no bean extra, bean stays null and orderManey keeps its empty value.
            bean = intent.getSerializableExtra("bean") as SettlementOrderBean?
            if (bean != null) {
                orderManey = bean?.payAmt as String
                mOrderNumber.text = "订单号：${bean?.orderNo}"
            }
        } else {
            orderManey = intent.getStringExtra(KEY_AMOUNT)
            mOrderNumber.text = "订单号：${intent.getStringExtra(KEY_ID)}"
        }
        mTvMoney.text = orderManey



        // The bean's userBalance wins. Otherwise the cached wallet's availableBalance is used, and
        // without a wallet the balance stays 0, so any positive amount makes the balance option
        // refuse.
        if (bean != null) {
            myBalance = bean!!.userBalance
        } else {
            if (AccountManager.getInstance().userWallet != null) {
                val wallet = AccountManager.getInstance().userWallet
                myBalance = wallet!!.availableBalance
            }
        }


        id_yy_title.text = "可用余额（$myBalance）"




        // The API is created and registered here so pay() can send a PayReq later; if mWxApi is
        // null, the WeChat branch does nothing.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        mWxApi?.registerApp("YOUR_WX_APP_ID")

    }


    override fun initListener() {
        // The three listeners keep exactly one payment method checked.
        mWxSelect.setOnClickListener {
            mWxSelect.isChecked = true
            mZfbSelect.isChecked = false
            mYySelect.isChecked = false
        }
        mZfbSelect.setOnClickListener {
            mWxSelect.isChecked = false
            mZfbSelect.isChecked = true
            mYySelect.isChecked = false
        }
        mYySelect.setOnClickListener {
            // Example: balance 30.5 and amount "45" gives 30.5 < 45.0, so a toast is shown and the
            // selection falls back to Alipay.
            if (myBalance < orderManey.toDouble()) {
                ToastUtils.showLong("可用余额不足")
                mWxSelect.isChecked = false
                mZfbSelect.isChecked = true
                mYySelect.isChecked = false
            } else {
                mWxSelect.isChecked = false
                mZfbSelect.isChecked = false
                mYySelect.isChecked = true
            }
        }

        mBtnPaySubmit.setOnClickListener {
            // Payment starts only when ClickUtil.isFastClick() returns true and the pay
            // permissions are granted.
            if (ClickUtil.isFastClick()) {
                if (PermissionHelper.hasPermissionArray(this, PermissionHelper.getPayPermission())) {
                    pay()
                } else {
                    ToastUtils.showLong("请先开启对应权限再进行支付")
                }
            }
        }

    }


    /**
     * Checks the boxes in order: WeChat, then Alipay, and otherwise balance, so with no box
     * checked the balance path runs. The order number is the bean's orderNo for type 2, otherwise
     * the KEY_ID extra.
     */
    private fun pay() {

        if (mWxSelect.isChecked) {
            //微信支付
            RequestHelper.getWXUnifiedOrder(if (type == 2) bean?.orderNo.toString() else intent.getStringExtra(KEY_ID), type) { res ->
                mWxApi?.let { wxapi ->

                    val bean = JSONObject(res)

                    val payReq = PayReq()
                    payReq.appId = "YOUR_WX_APP_ID"
                    payReq.partnerId = bean.getString("mch_id")
                    payReq.prepayId = bean.getString("prepay_id")
                    payReq.nonceStr = bean.getString("nonce_str")
                    payReq.timeStamp = bean.getString("timestamp")
                    payReq.packageValue = bean.getString("package")
                    payReq.sign = bean.getString("sign")

                    // sortedMapOf keeps the keys in alphabetical order, so createSign gets the six
                    // fields in key order. Its result replaces the sign read from the server
                    // response just above.
                    val hashMap: SortedMap<String, String> = sortedMapOf()

                    hashMap["appid"] = payReq.appId
                    hashMap["noncestr"] = payReq.nonceStr
                    hashMap["package"] = payReq.packageValue
                    hashMap["partnerid"] = payReq.partnerId
                    hashMap["prepayid"] = payReq.prepayId
                    hashMap["timestamp"] = payReq.timeStamp

                    payReq.sign = WXPayUtils.createSign("UTF-8", hashMap)
                    wxapi.sendReq(payReq)
                }

            }

        } else if (mZfbSelect.isChecked) {
            //支付宝支付
            RequestHelper.getZFBUnifiedOrder(if (type == 2) bean?.orderNo.toString() else intent.getStringExtra(KEY_ID), type) { res ->
                Thread {
                    // payV2 blocks, so it runs on a new thread, and its result map travels back to
                    // fHandler in a Message tagged ZFB_PAY_FLAG.
                    val payTask = PayTask(this@SettlementOrderActivity)
                    val map = payTask.payV2(res, true)

                    val message = Message()
                    message.what = ZFB_PAY_FLAG
                    message.obj = map
                    fHandler.sendMessage(message)

                }.start()
            }


        } else {
            //余额支付
            RequestHelper.payBalanceOrder(if (type == 2) bean?.orderNo.toString() else intent.getStringExtra(KEY_ID), type,
                success = {
                    val wallet = AccountManager.getInstance().userWallet
                    if (wallet != null) {
                        // The cached wallet is updated locally with no fetch. Example: balance 100
                        // and amount "30" gives availableBalance 70.0.
                        wallet.availableBalance = myBalance - orderManey.toFloat()
                        AccountManager.getInstance().userWallet = wallet
                    }
                    finish()
                    EventBus.getDefault().post(PayEvent(true))
                    PriceStatusActivity.starter(this@SettlementOrderActivity, type)
                },
                error = { msg ->
                    finish()
                    PriceStatusActivity.starter(this@SettlementOrderActivity, 0)
                })

        }

    }


    /**
     * After the permission dialog, pay() runs again only if the results count as granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionHelper.isPermissionsResult(grantResults)) {
            pay()
        }
    }


    /**
     * Delivered on the main thread. A result of 0 is handled like the other success paths. A
     * result of -1 opens the status screen with 0 but leaves this screen open. Other values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WxPayEvent) {
        when {
            event.isWxPayResult == 0 -> {
                finish()
                EventBus.getDefault().post(PayEvent(true))
                PriceStatusActivity.starter(this@SettlementOrderActivity, type)
            }
            event.isWxPayResult == -1 -> {
                PriceStatusActivity.starter(this@SettlementOrderActivity, 0)
            }
        }

    }


    /**
     * Layout whose views the synthetic imports bind, such as mTvMoney and the three checkboxes.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_settlement_order
    }


}
