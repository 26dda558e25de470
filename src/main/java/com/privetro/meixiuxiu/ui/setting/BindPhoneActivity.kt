/*
 * Binds a phone number to the account with an SMS verification code. Tapping the code button
 * checks for an 11-character number, requests a code and starts a countdown in fHandler. Each
 * countdown message lowers mThisYZMTime, updates the label and schedules the next tick one second
 * later, until the count reaches 0 and resets to 60. Any count other than 60 means a countdown is
 * running and blocks new requests. initPhone checks the fields and the READ_PHONE_STATE
 * permission, then calls updatePhone1 and getUserInfo. It then posts refresh events, returns
 * RESULT_OK and finishes.
 */
package com.privetro.meixiuxiu.ui.setting

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.MineEvent
import com.privetro.meixiuxiu.event.PushEvent
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_bind_phone.*
import org.greenrobot.eventbus.EventBus

/**
 * 绑定手机
 */
class BindPhoneActivity : BaseActivity() {
    /**
     * This message code tags each countdown tick.
     */
    private val fHandlerWhat = 123
    private val fDelayMillis = 1000L

    //重新发送验证码时间60秒
    private val fWhatTime = 60

    //当前重新发送验证码时间
    private var mThisYZMTime = fWhatTime
    private val fHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            // The first tick is sent with no delay, so the count drops from 60 to 59 at once. The
            // label counts 59 down to 1, and the tick that reaches 0 restores the button text and
            // resets the count to 60.
            mThisYZMTime--
            if (mThisYZMTime > 0) {
                mTvLoginGetYZM.text = "${mThisYZMTime}秒重新获取"
                sendEmptyMessageDelayed(fHandlerWhat, fDelayMillis)
            } else {
                //更新获取按钮显示UI
                mTvLoginGetYZM.text = "获取验证码"
                mThisYZMTime = fWhatTime
            }
        }
    }

    override fun initView() {
        super.initView()
        // Cancelled is the default result; only a successful bind in initPhone replaces it with
        // RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
        setTitleText("绑定手机号")
        mTvLoginGetYZM.setOnClickListener {
            // This ignores taps while a countdown is running.
            if (mThisYZMTime != fWhatTime) return@setOnClickListener
            if (mEtLoginMobile.length() == 0) {
                ToastUtil.shortToast("请输入手机号")
                return@setOnClickListener
            }
            // Only the length is checked, so any 11 characters pass.
            if (mEtLoginMobile.length() != 11) {
                ToastUtil.shortToast("请输入正确的手机号")
                return@setOnClickListener
            }
            RequestHelper.sendVerifyCode(mEtLoginMobile.text.toString(), 1)
            fHandler.sendEmptyMessage(fHandlerWhat)
        }
        mBtnLogin.setOnClickListener {
            initPhone()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When the granted results pass, the bind is retried, and initPhone checks all the fields
        // again.
        if (PermissionHelper.isPermissionsResult(grantResults)) {
            initPhone()
        }
    }

    @SuppressLint("MissingPermission")
    fun initPhone () {
        if (mEtLoginMobile.length() == 0) {
            ToastUtil.shortToast("请输入手机号")
            return
        }
        if (mEtLoginMobile.length() != 11) {
            ToastUtil.shortToast("请输入正确的手机号")
            return
        }
        if (mEtLoginYZM.length() == 0) {
            ToastUtil.shortToast("请输入验证码")
            return
        }
        //检测读取手机状态权限
        if (!PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) return
        // Without READ_PHONE_STATE the method returns without a message. The retry then depends on
        // onRequestPermissionsResult.
        val phone = mEtLoginMobile.text.toString().trim()
        val code = mEtLoginYZM.text.toString().trim()
        RequestHelper.updatePhone1(phone, code) {
            // The user info is reloaded before the events are posted, so listeners refreshing on
            // MineEvent see the new phone.
            RequestHelper.getUserInfo {
                val mineEvent = MineEvent()
                mineEvent.refreshUserInfo = true
                EventBus.getDefault().post(mineEvent)
                EventBus.getDefault().post(PushEvent())
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // This drops any pending countdown tick so the handler does not update views after the
        // activity is destroyed.
        fHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }
}
