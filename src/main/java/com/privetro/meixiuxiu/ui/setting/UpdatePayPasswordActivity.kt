/*
 * Lets the signed-in user change the payment password. The user first requests an SMS code for
 * their stored mobile, then submits that code with a new six-digit password. Pressing get-code
 * marks the code as requested, starts a 60-second countdown that disables the button, and sends
 * the request. Confirm runs a chain of checks that stops at the first failure with a toast, then
 * calls the update request, whose success callback closes the screen.
 */
package com.privetro.meixiuxiu.ui.setting

import android.os.CountDownTimer
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_update_pay_password.*

/**
 * 修改支付密码
 */
class UpdatePayPasswordActivity : BaseActivity() {

    private var isVerifyCode=false
    override fun initData() {
        setTitleText("修改支付密码")
    }



    override fun initListener() {
        // The `!!` throws if no user info is stored, so this screen requires a signed-in account.
        var userinfo=AccountManager.instance.getUserInfo()
        tvPhone.text = userinfo!!.mobile
        mConfirm.setOnClickListener {
            var code=edVerifyCode.text.toString().trim()
            var password=newPwd.text.toString().trim()
            var confirmPwd=confirmNewPwd.text.toString().trim()
            if (!isVerifyCode) {
                Toast.makeText(this,"请先获取验证码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                Toast.makeText(this,"请填写验证码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                Toast.makeText(this,"请填写新支付密码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (confirmPwd.isEmpty()) {
                Toast.makeText(this,"请填写确认新支付密码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Length is checked after emptiness and before matching, so "12345" gets the length
            // toast, and two different six-digit entries get the mismatch toast.
            if (password.length != 6) {
                Toast.makeText(this,"请输入6位新支付密码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (confirmPwd.length != 6) {
                Toast.makeText(this,"请输入6位确认新支付密码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (password != confirmPwd) {
                Toast.makeText(this,"支付密码不一致",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            RequestHelper.updatePayPwdByCode(code,password){
                Toast.makeText(this,"支付密码修改成功",Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        mGetCode.setOnClickListener {
            isVerifyCode=true
            timer.start()
            RequestHelper.sendVerifyCode(userinfo!!.mobile,7,{
            },{
                // Calling onFinish after cancel re-enables the button at once instead of after the
                // full 60 seconds.
                timer.cancel()
                timer.onFinish()
            })
        }
    }
    // Ticks every 1000 ms over 60000 ms, and the label shows whole seconds, e.g. 59999 ms / 1000 =
    // 59.
    private val timer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mGetCode.isEnabled = false
            mGetCode.text = "${millisUntilFinished / 1000}秒"
        }

        override fun onFinish() {
            mGetCode.isEnabled = true
            mGetCode.text = "获取验证码"
        }
    }
    // Cancelling here stops pending ticks from touching the button after the activity is
    // destroyed.
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
    override fun getLayoutId() = R.layout.activity_update_pay_password
}
