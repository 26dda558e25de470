/*
 * Callback for the sign-in background image. It extracts one field from the response and hands it
 * to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

/**
 * 获取签到背景图
 */
class SignInImageBgCallback(private val success: (String) -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        // The homeImage field is read from the response string through JsonUtil.
        val data = JsonUtil.getString(string,"homeImage")
        success.invoke(data)

    }


}
