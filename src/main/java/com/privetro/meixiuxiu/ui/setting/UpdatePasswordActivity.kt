/*
 * Changes the login password. mConfirm first checks the three trimmed fields locally and only then
 * calls RequestHelper.updatePwd. The activity stays open until that callback runs.
 */
package com.privetro.meixiuxiu.ui.setting

import android.text.TextUtils
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.net.RequestHelper
import kotlinx.android.synthetic.main.activity_update_password.*

class UpdatePasswordActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_update_password


    override fun initData() {
        setTitleText("修改登录密码")
        mConfirm.setOnClickListener {
            val oldPwd = oldPwd.text.toString().trim()
            val newPwd = newPwd.text.toString().trim()
            val confirmPwd = confirmNewPwd.text.toString().trim()
            // If any field is empty, including one with only spaces since the values are trimmed,
            // the screen shows 请填写完整信息 and sends nothing.
            if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
                // A mismatch stops here with a toast. When the values match, the confirmation is
                // still sent to updatePwd along with the new password.
                if (newPwd != confirmPwd) {
                    Toast.makeText(this, "新密码不一致", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                RequestHelper.updatePwd(oldPwd, newPwd, confirmPwd) {

                    finish()
                }
            } else {
                Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
