/*
 * Lets the user add a bank card. The submit button checks that four fields are filled in, sends
 * them through RequestHelper.addBankCard, and passes the Boolean result to
 * AddBankCardResultActivity. A separate button sends a verification code to the logged-in user's
 * mobile and runs a countdown label through fHandler. The click listener and the handler share the
 * counter mThisYZMTime.
 */
package com.privetro.meixiuxiu.ui.wallet

import android.os.Handler
import android.os.Message

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.event.BankCardEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_add_bank_card.*

import org.greenrobot.eventbus.EventBus

/**
 * 添加银行卡
 */
class AddBankCardActivity : BaseActivity() {

    /**
     * These are the message code, the tick interval in milliseconds, and the countdown length in
     * ticks that fHandler uses.
     */
    private val fHandlerWhat = 123
    private val fDelayMillis = 1000L
    private val fWhatTime = 60

    override fun initData() {
        setTitleText("添加银行卡")
    }

    /**
     * This equals fWhatTime only while no countdown is running; the code button ignores taps at
     * any other value.
     */
    private var mThisYZMTime = fWhatTime
    private val fHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Each tick lowers the counter and posts the next tick one second later. Starting from
            // 60, the first tick runs at once and shows 59; the sixtieth tick reaches 0, restores
            // the label and resets the counter to 60.
            mThisYZMTime -= 1
            if (mThisYZMTime > 0) {
                mTvAddBankCardGetYZM.text = "${mThisYZMTime}秒重新获取"
                sendEmptyMessageDelayed(fHandlerWhat, fDelayMillis)
            } else {
                mTvAddBankCardGetYZM.text = "获取验证码"
                mThisYZMTime = fWhatTime
            }
        }
    }

    override fun initListener() {

        mTvAddBankCardGetYZM.setOnClickListener {
            if (mThisYZMTime != fWhatTime) {
                return@setOnClickListener
            }

            if (AccountManager.getInstance().getUserInfo() != null) {
                // The countdown starts on the tap, not when sendVerifyCode answers, so further taps
                // are blocked while the code is on its way; with no user info, nothing is sent.
                RequestHelper.sendVerifyCode(AccountManager.getInstance().getUserInfo()!!.mobile, 5)
                fHandler.sendEmptyMessage(fHandlerWhat)
            }
        }

        mAddBankCardSubmit.setOnClickListener {
            // The fields are checked in order, and the first empty one shows its toast and stops
            // the submit.
            if (mEtAddBankCardName.length() == 0) {
                ToastUtil.shortToast("请输入持卡人姓名")
                return@setOnClickListener
            }
            if (mEtAddBankCardCode.length() == 0) {
                ToastUtil.shortToast("请输入银行卡卡号")
                return@setOnClickListener
            }
            if (mEtAddIDCardCode.length() == 0) {
                ToastUtil.shortToast("请输入持卡人身份证号")
                return@setOnClickListener
            }
            if (mEtAddPhoneCode.length() == 0) {
                ToastUtil.shortToast("请输入银行预留手机号")
                return@setOnClickListener
            }

            RequestHelper.addBankCard(
                mEtAddBankCardName.text.toString().trim(),
                mEtAddBankCardCode.text.toString().trim(),
                mEtAddIDCardCode.text.toString().trim(),
                mEtAddPhoneCode.text.toString().trim()
            ) {
                // The result screen opens for both outcomes and this screen closes. Only on
                // success is isBankNo set to "1" and BankCardEvent(true) posted to subscribers.
                AddBankCardResultActivity.starter(this, it)
                finish()

                if (it) {
                    AccountManager.getInstance().getUserInfo()!!.isBankNo = "1"
                    EventBus.getDefault().post(BankCardEvent(true))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops pending ticks so the handler no longer updates views after the activity is
        // destroyed.
        fHandler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId() = R.layout.activity_add_bank_card
}
