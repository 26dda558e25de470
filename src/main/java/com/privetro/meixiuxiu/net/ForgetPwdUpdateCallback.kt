/*
 * Calls the no-argument success lambda once the string hook fires, and ignores the body.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class ForgetPwdUpdateCallback(private val success: () -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<Boolean>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()
    }

}
