/*
 * Callback for the sign-in share background. It passes the raw response string to the success
 * lambda unparsed, unlike SignInImageBgCallback, which extracts a field.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 获取签到分享背景图
 */
class SignInImageShardBgCallback(private val success: (String) -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(string)

    }


}
