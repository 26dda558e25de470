/*
 * Turns each reply into a call to success and each error into a call to error, and supplies a
 * fixed loading text.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 发送验证码
 */
class SendVerifyCodeCallback(private val success: () -> Unit, type: TYPE, private val error: () -> Unit = {}) : MyStringCallback<Boolean>(type) {

    override fun getLoadingText(): String {
        return "发送中"
    }

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()
    }

    // error defaults to an empty lambda, so without it an error does nothing here.
    override fun onError(msg: String) {
        error.invoke()
    }
}
