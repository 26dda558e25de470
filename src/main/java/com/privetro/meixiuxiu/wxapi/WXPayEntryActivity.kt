/*
 * Receives WeChat Pay results. onCreate and onNewIntent both hand the incoming intent to the
 * IWXAPI, which calls back onResp. Pay-type responses show a toast for success, cancel or general
 * error. Every non-null response, whatever its type or code, is then posted as a WxPayEvent
 * carrying errCode on the default EventBus, and the activity finishes.
 */
package com.privetro.meixiuxiu.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.privetro.meixiuxiu.event.WxPayEvent
import com.privetro.meixiuxiu.utils.ToastUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var mWxApi: IWXAPI? = null
    private val TAG: String = "WXPayEntryActivity"

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
            if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // Any other pay errCode gets no toast but still produces the event below.
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> ToastUtil.shortToast("支付成功")
                    BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtil.shortToast("支付取消")
                    BaseResp.ErrCode.ERR_COMM -> ToastUtil.shortToast("支付失败")
                }

            }
            EventBus.getDefault().post(WxPayEvent(resp.errCode))
            finish()
        }
    }

    override fun onReq(p0: BaseReq?) {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent rather than the one that first
        // launched the activity.
        setIntent(intent)
        mWxApi?.handleIntent(intent, this);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        mWxApi?.handleIntent(intent, this);
    }
}
