/*
 * Passes the string from the base callback's string hook, the share link, unchanged to the success
 * lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 获取分享链接
 */
class GetShareUrlCallback(private val success: (String) -> Unit,
                                type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(string)
    }


}
