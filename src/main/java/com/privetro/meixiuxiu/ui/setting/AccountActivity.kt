/*
 * Shows the user's WeChat nickname and mobile number from AccountManager and binds or unbinds
 * WeChat when the wechat row is clicked. With no unionId, the click authorizes through UMShareAPI
 * and sends the returned profile fields to RequestHelper.getBindWx. With a unionId, it asks for
 * confirmation in UnBindWXDialog and then calls RequestHelper.getUnBindWx. After either request
 * succeeds, the screen's nickname and AccountManager's userWX and userWXOpenId are updated.
 */
package com.privetro.meixiuxiu.ui.setting

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.dialog.UnBindWXDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_account.*

class AccountActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_account
    }

    override fun initView() {
        super.initView()
        setTitleText("账号绑定")
    }

    override fun initData() {
        super.initData()
        // userInfo is read once here, and the click listener keeps using this same object for its
        // unionId check.
        val userInfo = AccountManager.getInstance().userInfo
        wechatNumber.text = userInfo!!.wxNickName
        phonenumber.text = userInfo.mobile
        wechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // TextUtils.isEmpty is true for both null and "", so either value sends the click
                // down the binding path.
                if (TextUtils.isEmpty(userInfo.unionId)) {
                    val mShareAPI = UMShareAPI.get(this@AccountActivity)
                    val config = UMShareConfig()
                    // This asks UMShare to run WeChat authorization before it returns the user's
                    // profile.
                    config.isNeedAuthOnGetUserInfo(true)
                    mShareAPI.setShareConfig(config)
                    mShareAPI.getPlatformInfo(this@AccountActivity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                        override fun onComplete(p0: SHARE_MEDIA?, arg1: Int, p2: MutableMap<String, String>?) {
                            // openid and nickname are read here so the bind request's success
                            // callback can store them.
                            val openid = p2!!.get("openid") as String
                            val nickname = p2["name"] as String
                            // The name, iconurl, openid, unionid and gender values from the
                            // platform map are sent in this order, and the trailing lambda runs
                            // after the bind request succeeds.
                            RequestHelper.getBindWx(
                                p2["name"] as String,
                                p2["iconurl"] as String,
                                p2["openid"] as String,
                                p2["unionid"] as String,
                                p2["gender"] as String
                            ) {
                                Toast.makeText(
                                    this@AccountActivity,
                                    "绑定成功",
                                    Toast.LENGTH_SHORT
                                ).show()
                                wechatNumber.text = nickname
                                // Saving the nickname and openid in AccountManager keeps the
                                // stored account in line with what this screen shows.
                                AccountManager.getInstance().userWX = nickname
                                AccountManager.getInstance().userWXOpenId = openid

                            }
                        }

                        // Authorization failures only show the throwable's message, and nothing is
                        // sent to the server.
                        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                            Toast.makeText(
                                this@AccountActivity,
                                p2!!.message.toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        // Cancelling authorization only shows a toast and leaves the binding
                        // unchanged.
                        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                            Toast.makeText(
                                this@AccountActivity,
                                "取消授权",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onStart(p0: SHARE_MEDIA?) {

                        }

                    })
                } else {

                    // The unbind request is sent only from onConfirm, so dismissing the dialog
                    // changes nothing.
                    UnBindWXDialog(this@AccountActivity,object : UnBindWXDialog.OnDialogListener {
                        override fun onConfirm() {
                            RequestHelper.getUnBindWx() {
                                Toast.makeText(
                                    this@AccountActivity,
                                    "解绑成功",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Empty strings clear the shown nickname and the stored WeChat
                                // fields after a successful unbind.
                                wechatNumber.text = ""
                                AccountManager.getInstance().userWX = ""
                                AccountManager.getInstance().userWXOpenId =""
                            }
                        }

                        override fun onCancel() {
                        }

                    } ).show()
                }
            }
        })
    }

}
