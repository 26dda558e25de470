/*
 * Passes the string from the base callback's string hook unchanged to the success lambda as the
 * result of sending the email.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 发送邮件
 */
class GetSendEmailCallback(private val success: (String) -> Unit,
                                 type: MyStringCallback.TYPE)
    : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(string)
    }

}
