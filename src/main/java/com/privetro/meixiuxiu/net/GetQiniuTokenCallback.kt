/*
 * Passes the string from the base callback's string hook, the Qiniu token, unchanged to the
 * success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 获取七牛token1
 */
class GetQiniuTokenCallback(private val success: (String) -> Unit,
                                  clazz: Class<String>,
                                  type: MyStringCallback.TYPE
) : MyStringCallback<String>(clazz, type) {
    override fun onCallbackString(response: Response<String>, bean: String) {
        success.invoke(bean)
    }
}
