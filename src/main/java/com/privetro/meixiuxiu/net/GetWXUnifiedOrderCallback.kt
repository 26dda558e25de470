/*
 * Passes the string from the base callback's string hook unchanged to the success lambda as the
 * WeChat unified order result.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 微信统一下单1
 */
class GetWXUnifiedOrderCallback(private val success: (String) -> Unit,
                                      type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(string)
    }

}
