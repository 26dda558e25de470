/*
 * Registration screen that checks the mobile number, verification code and password before calling
 * RequestHelper.registerMobile, and closes itself when that call's callback runs. A separate
 * control requests a verification code and starts a 60-second countdown on fHandler. Each handled
 * message lowers mThisYZMTime, shows the seconds left and reposts itself one second later. At zero
 * it restores the label and resets the counter. A counter equal to fWhatTime means no countdown is
 * running, which is the only state in which another code can be requested.
 */
package com.privetro.meixiuxiu.ui.login

import android.os.Handler
import android.os.Message
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.GetIamgeBen
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_register.*

/**
 * 注册界面
 */
class RegisterActivity : BaseActivity() {
    var dataImage: GetIamgeBen? = null
    override fun getLayoutId(): Int = R.layout.activity_register
    override fun initView() {
    }

    override fun initConfig() {
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this , true)
    }

    private val fDelayMillis = 1000L
    private val fWhatTime = 60
    // Shared by the click listener and fHandler. The first tick sets it to 59 and shows "59秒重新获取".
    // After 59 more ticks it reaches 0, the label is restored and the value goes back to 60.
    private var mThisYZMTime = fWhatTime
    override fun initListener() {
        mBtnRegisterSubmit.setOnClickListener {
            if (mEtRegisterMobile.length() == 0) {
                ToastUtil.shortToast("请输入手机号")
                return@setOnClickListener
            }
            // Only the character count is checked, so any 11 characters pass.
            if (mEtRegisterMobile.length() != 11) {
                ToastUtil.shortToast("请输入正确的手机号")
                return@setOnClickListener
            }
            if (mEtRegisterYZM.length() == 0) {
                ToastUtil.shortToast("请输入验证码")
                return@setOnClickListener
            }
            if (mEtRegisterPwd.length() == 0) {
                ToastUtil.shortToast("请输入密码")
                return@setOnClickListener
            }
            // The screen closes only inside this callback, and RequestHelper decides when the
            // callback is invoked.
            RequestHelper.registerMobile(mEtRegisterMobile.text.toString(), mEtRegisterYZM.text.toString(), mEtRegisterPwd.text.toString()){
                 finish()
            }
        }
        mTvRegisterGetYZM.setOnClickListener {
            // 倒计时进行中时不再重复发送
            if (mThisYZMTime != fWhatTime)
                return@setOnClickListener
            if (mEtRegisterMobile.length() == 0) {
                ToastUtil.shortToast("请输入手机号")
                return@setOnClickListener
            }
            if (mEtRegisterMobile.length() != 11) {
                ToastUtil.shortToast("请输入正确的手机号")
                return@setOnClickListener
            }
            RequestHelper.sendVerifyCode1(mEtRegisterMobile.text.toString(), 2, {
            })
            // The countdown starts right after the request is issued and does not wait for its
            // result. The first tick is handled with no delay.
            fHandler.sendEmptyMessage(HANDLER_WHAT)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delayed tick so the handler no longer updates the label after the
        // screen is destroyed.
        fHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val HANDLER_WHAT = 1
    }
    private val fHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            mThisYZMTime -= 1
            if (mThisYZMTime > 0){
                mTvRegisterGetYZM.text = ("${mThisYZMTime}秒重新获取")
                sendEmptyMessageDelayed(HANDLER_WHAT, fDelayMillis)
            }else{
                mTvRegisterGetYZM.text = ("获取验证码")
                mThisYZMTime = fWhatTime
            }

        }
    }
}
