/*
 * Lets the user change the bound mobile number. A code is requested for the number typed in, and
 * then the number, password and code are submitted together. Get-code does nothing on a blank
 * number; otherwise it starts a 60-second countdown that disables the button, and it resets the
 * button early if the send fails. Confirm submits only when all three trimmed fields are non-blank
 * and otherwise shows a toast.
 */
package com.privetro.meixiuxiu.ui.setting

import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_update_phone.*

class UpdatePhoneActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_update_phone
    }

    override fun initData() {
        setTitleText("修改手机号")
    }

    override fun initListener() {
        mGetCode.setOnClickListener {
            val phone = mEtPhone.text.toString().trim()
            if (phone.isEmpty()) return@setOnClickListener
            timer.start()
            RequestHelper.sendVerifyCode(phone, 4, {}, { timer.cancel(); timer.onFinish() })
        }
        mConfirm.setOnClickListener {
            val phone = mEtPhone.text.toString().trim()
            val pwd = mEtPwd.text.toString().trim()
            val code = mCode.text.toString().trim()
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(code)) {
                RequestHelper.updatePhone(phone, pwd, code)
            } else {
                Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val timer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mGetCode.isEnabled = false
            mGetCode.text = "${millisUntilFinished / 1000}秒"
        }

        override fun onFinish() {
            mGetCode.isEnabled = true
            mGetCode.text = "点击获取验证码"
        }
    }

    // Without this cancel, remaining ticks would keep updating the button after the activity is
    // gone.
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
