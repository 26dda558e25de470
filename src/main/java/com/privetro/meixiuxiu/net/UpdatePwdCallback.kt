/*
 * Callback for changing the password. It enables toasts and runs the success lambda on any
 * response string.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 修改密码
 */
class UpdatePwdCallback(private val success: () -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun isShowToast(): Boolean {
        return true
    }

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()

    }


}
