/*
 * Handles a plain-string login response. A non-empty body becomes the shared AccountManager token,
 * and only then does the caller's no-argument success lambda run.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.StringUtils
import com.lzy.okgo.model.Response

class GetLoginWXCallback(private val success: () -> Unit, type: MyStringCallback.TYPE) :
    MyStringCallback<String>(type) {

    /**
     * An empty body leaves the stored token unchanged and never calls success, so the caller gets
     * no signal from this method.
     */
    override fun onCallbackString(response: Response<String>, string: String) {
        if (!StringUtils.isEmpty(string)) {
            AccountManager.instance.token = string
            success.invoke()
        }
    }
}
