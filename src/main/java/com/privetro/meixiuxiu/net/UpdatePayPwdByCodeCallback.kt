/*
 * Callback for changing the payment password with a verification code. It passes the raw response
 * string straight to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 通过验证码修改支付密码
 */
class UpdatePayPwdByCodeCallback(private val success: (String) -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(string)

    }


}
