/*
 * Shows an offer screen for a paid service. It sizes a spacer to the status bar, preselects one of
 * two price options from the mBuyService extra, then loads OpenTimeVip data asynchronously and
 * fills the price labels. mData stays null until that load finishes, and the price and contact
 * listeners ignore taps until then.
 */
package com.privetro.meixiuxiu.ui.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.WebViewActivity
import com.privetro.meixiuxiu.bean.OpenTimeVip
import com.privetro.meixiuxiu.dialog.HintWXDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter

import kotlinx.android.synthetic.main.activity_senior_service_provider.*

class SeniorServiceProviderActivity : AppCompatActivity() {
    var mData: OpenTimeVip? = null
    var select = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_senior_service_provider)
        StatusBarHelper.setStatusColor(this, Color.TRANSPARENT)
        StatusBarHelper.setStatusBarDark(this, true)
        val mBuyService = intent.getStringExtra("mBuyService")
        // The result is set to RESULT_OK before anything else, so the caller receives OK however
        // this screen is closed.
        setResult(Activity.RESULT_OK)
        // The spacer tv_bar gets the status bar's height, so the content starts below the
        // transparent status bar.
        val layoutParams = tv_bar.layoutParams
        layoutParams?.height = StatusBarHelper.getStatusBarHeight()
        tv_bar.layoutParams = layoutParams
        tv_agreement.setOnClickListener {
            startActivity(
                Intent(this, WebViewActivity::class.java).putExtra(
                    "webUrl",
                    UrlCenter.BASE_URL + mData!!.serviceProvideAgreement
                )
            )
        }
        // These paint flags underline the agreement link and strike through the old prices.
        tv_agreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_del_price1.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_del_price2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        bt_price2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // Taps before the data loads are ignored. Afterwards bt_price shows realPrice for a tap on
        // fl_price and timeRealPrice for a tap on fl_price1.
        fl_price.setOnClickListener {
            if (mData == null) {
                return@setOnClickListener
            }
            fl_price1.isSelected = true
            fl_price.isSelected = false
            bt_price.text = "立即支付" + mData!!.realPrice
        }
        fl_price1.setOnClickListener {
            if (mData == null) {
                return@setOnClickListener
            }
            fl_price1.isSelected = false
            fl_price.isSelected = true
            bt_price.text = "立即支付" + mData!!.timeRealPrice
        }
        // Any mBuyService value other than "0", including a missing extra, preselects fl_price1.
        if (mBuyService == "0") {
            fl_price.isSelected = true
        } else {
            fl_price1.isSelected = true
        }
        baseToolbarIvBack.setOnClickListener { finish() }
        // The callback sets mData and the views inside runOnUiThread, so the click listeners read
        // mData on the main thread.
        RequestHelper.getOpenTimeVip { it: OpenTimeVip ->
            runOnUiThread {
                mData = it
                bt_price.text = "限时折扣价￥" + it.realPrice
                bt_price1.text = "/" + it.name
                bt_price2.text = "￥" + it.originPrice
            }
        }
        ll_price.setOnClickListener {
            if (mData == null) {
                return@setOnClickListener
            }
            // Shows HintWXDialog with the account's sysWx value; like the price options, it waits
            // until mData has loaded.
            var wexinNum = AccountManager.getInstance().sysWx
            HintWXDialog.dialogShow(this, wexinNum)
        }
    }
}
