/*
 * Splits one response across two hooks: the string hook reports success, and the success-check
 * hook calls the login lambda when the JSON message is a login prompt.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

class FavServiceCallback(private val success: () -> Unit, private val login: () -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()
    }

    override fun onCallbackSuccess(response: Response<String>, isSuccess: Boolean): Boolean {
        val body = response.body()
        val message = JsonUtil.getString(body, "message")
        // The check is an exact match on one Chinese string, so a different wording does not
        // trigger the login lambda.
        if (message == "请登录") {
            login.invoke()
        }
        // The base result is still returned, so the base class's handling continues after the
        // login lambda.
        return super.onCallbackSuccess(response, isSuccess)
    }
}
