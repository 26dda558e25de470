/*
 * Passes the string from the base callback's string hook unchanged to the success lambda after the
 * WeChat unbind request.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetUnBindWxCallback(private val success: (String) -> Unit,
                                type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(string)
    }
}
