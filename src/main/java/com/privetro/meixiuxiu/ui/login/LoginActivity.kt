/*
 * Login screen with three ways to sign in: account and password, phone number plus SMS
 * verification code, and WeChat authorization through UMShareAPI. The isMobileFlag toggle decides
 * which form is visible and which branch login() takes. Every successful path chains a
 * RequestHelper login call, then getUserInfo, then posts a MineEvent with refreshUserInfo set plus
 * a PushEvent, and finishes. A WeChat account with no mobile number is first sent to
 * BindPhoneActivity with request code 1028, and onActivityResult either completes the login or
 * logs the account out. The verification-code countdown state is shared between the get-code click
 * handler and fHandler.
 */
package com.privetro.meixiuxiu.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.MineEvent
import com.privetro.meixiuxiu.event.HomeEvent
import com.privetro.meixiuxiu.event.PushEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.setting.BindPhoneActivity
import com.privetro.meixiuxiu.utils.ToastUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

class LoginActivity : BaseActivity() {

    /**
     * False means the account/password form is shown and true means the phone/code form; login()
     * reads it to pick its validation and request branch.
     */
    private var isMobileFlag = false
    private val fHandlerWhat = 123
    private val fDelayMillis: Long = 1000
    private val fWhatTime = 60
    /**
     * Equals fWhatTime only while no countdown is running, which the get-code click handler uses
     * as its guard.
     */
    private var mThisYZMTime = fWhatTime
    /**
     * Each message lowers the counter and reschedules itself one second later while it stays above
     * zero. From 60, the first message shows 59 at once and later ones show 58 down to 1; about 59
     * seconds after the tap the counter reaches 0, the label is reset and the counter is restored.
     */
    private val fHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            mThisYZMTime--
            if (mThisYZMTime > 0) {
                mTvLoginGetYZM.text = "${mThisYZMTime}秒重新获取"
                // Only one message chain runs at a time, because the click guard blocks a second
                // start until the counter is restored.
                this.sendEmptyMessageDelayed(fHandlerWhat, fDelayMillis)
            } else {
                mTvLoginGetYZM.text = "获取验证码"
                // Putting the counter back to fWhatTime re-enables the get-code click.
                mThisYZMTime = fWhatTime
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initConfig() {
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this, true)
    }


    override fun initView() {
        // The right title text acts as the link to registration.
        setRightTvText("注册")
        rightTv.setTextColor(resources.getColor(R.color.red_ff4a6c))
        rightTv.setOnClickListener {
            start(RegisterActivity::class.java)
        }
    }

    override fun initListener() {
        mBtnLogin.setOnClickListener {
            login()
        }
        mTvLoginForgetPwd.setOnClickListener {
            start(ResetPasswordActivity::class.java)
        }
        // Swaps which form is visible. INVISIBLE keeps the hidden form's layout space, and the
        // label then names the other mode the user can switch to.
        mTvLoginMobile.setOnClickListener {
            if (isMobileFlag) {
                mClLoginAccount.visibility = View.VISIBLE
                mClLoginMobile.visibility = View.INVISIBLE
                mTvLoginForgetPwd.visibility = View.VISIBLE
                mTvLoginMobile.text = "手机验证码登录"
            } else {
                mClLoginAccount.visibility = View.INVISIBLE
                mClLoginMobile.visibility = View.VISIBLE
                mTvLoginForgetPwd.visibility = View.INVISIBLE
                mTvLoginMobile.text = "账号密码登录"
            }
            // The flag is flipped after the views change, so inside the branches it still
            // describes the mode being left.
            isMobileFlag = !isMobileFlag
        }
        mTvLoginGetYZM.setOnClickListener {
            // Taps are ignored while a countdown is running.
            if (mThisYZMTime != fWhatTime) return@setOnClickListener
            if (mEtLoginMobile.length() == 0) {
                ToastUtil.shortToast("请输入手机号")
                return@setOnClickListener
            }
            // Only the length is checked: exactly 11 characters passes, whatever they are.
            if (mEtLoginMobile.length() != 11) {
                ToastUtil.shortToast("请输入正确的手机号")
                return@setOnClickListener
            }
            RequestHelper.sendVerifyCode(mEtLoginMobile.text.toString(), 1)
            // The countdown starts right after the request is issued, without waiting for any
            // reply.
            fHandler.sendEmptyMessage(fHandlerWhat)
        }
        wechat.setOnClickListener {

            var authLogin = UMShareAPI.get(this)
            var uMShareConfig = UMShareConfig()
            // The config is attached before getPlatformInfo so that it applies to this request.
            uMShareConfig.isNeedAuthOnGetUserInfo(true)
            authLogin.setShareConfig(uMShareConfig)
            authLogin.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {

                }

                override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>?) {

                    // Values from the WeChat user map are passed by key in this order: name,
                    // iconurl, openid, unionid, gender.
                    RequestHelper.getLoginWX(
                        map!!.get("name") as String,
                        map.get("iconurl") as String,
                        map.get("openid") as String,
                        map.get("unionid") as String,
                        map.get("gender") as String
                    ) {
                        RequestHelper.getUserInfo {

                            // Accounts without a phone number must bind one first
                            if (TextUtils.isEmpty(it.mobile)) {
                                // Request code 1028 is matched in onActivityResult.
                                startActivityForResult<BindPhoneActivity>(1028)

                            } else {
                                val bean =
                                    MineEvent()
                                bean.refreshUserInfo = true
                                EventBus.getDefault().post(bean)
                                EventBus.getDefault().post(PushEvent())
                                finish()
                            }
                        }
                    }
                }

                override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
                    val toast = Toast.makeText(this@LoginActivity, "取消授权", Toast.LENGTH_SHORT)
                    toast.show()
                }

                override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                    val toast = Toast.makeText(
                        this@LoginActivity, throwable!!.message.toString(),
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            })
        }
    }

    /**
     * Checks the fields of the current mode in order and stops at the first failure with a toast.
     * For example, a 10-digit phone number in code mode shows the correct-number toast and sends
     * nothing.
     */
    fun login() {
        if (this.isMobileFlag) {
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

            // Without READ_PHONE_STATE no request is made here; onRequestPermissionsResult calls
            // login() again once the grant results pass.
            if (PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                RequestHelper.loginMobileYZM(mEtLoginMobile.text.toString(), mEtLoginYZM.text.toString()) {
                    RequestHelper.getUserInfo {
                        val bean = MineEvent()
                        bean.refreshUserInfo = true
                        EventBus.getDefault().post(bean)
                        EventBus.getDefault().post(PushEvent())
                        finish()
                    }
                }
            }
        } else {
            if (mEtLoginAccount.length() == 0) {
                ToastUtil.shortToast("请输入账号")
                return
            }
            if (mEtLoginPwd.length() == 0) {
                ToastUtil.shortToast("请输入密码")
                return
            }

            if (PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                RequestHelper.loginMobilePwd(mEtLoginAccount.text.toString(), mEtLoginPwd.text.toString()) {
                    RequestHelper.getUserInfo {
                        val bean = MineEvent()
                        bean.refreshUserInfo = true
                        EventBus.getDefault().post(bean)
                        EventBus.getDefault().post(PushEvent())
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Runs for any request code. When PermissionHelper accepts the grant results, login() is
     * retried, which repeats validation using the current field contents.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionHelper.isPermissionsResult(grantResults)) {
            login()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending messages stops the countdown from updating views after the activity is
        // destroyed.
        fHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the phone binding screen; without a bound phone the login is undone
        if (requestCode == 1028) {

            // A confirmed binding finishes the WeChat login with the same events as the other
            // paths.
            if (resultCode == Activity.RESULT_OK) {
                val bean =
                    MineEvent()
                bean.refreshUserInfo = true
                EventBus.getDefault().post(bean)
                EventBus.getDefault().post(PushEvent())
                finish()
            } else {
                // Any other result undoes the login: server logout, then local AccountManager
                // logout and a HomeEvent("home"); this activity stays open.
                RequestHelper.loginOut {
                    AccountManager.instance.loginOut()
                    EventBus.getDefault().post(HomeEvent("home"))
                }
            }
        }
    }

}
