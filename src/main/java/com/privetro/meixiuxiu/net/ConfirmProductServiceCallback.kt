/*
 * Hands the raw string body straight to the success lambda with no checks, so an empty body is
 * passed on unchanged.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class ConfirmProductServiceCallback(private val success: (String) -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(string)
    }

}
