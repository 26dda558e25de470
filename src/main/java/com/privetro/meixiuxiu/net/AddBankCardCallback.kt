/*
 * Reports the result to the success lambda as a Boolean, read from the status field of the
 * response JSON instead of from the base class's success flag.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

class AddBankCardCallback(private val success: (Boolean) -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {
    override fun onCallbackSuccess(response: Response<String>, isSuccess: Boolean): Boolean {
        val body = response.body()
        // Only the exact string "200" counts as success, so a status such as 500 makes the lambda
        // receive false.
        if (JsonUtil.getString(body, "status") == "200") {
            //绑定成功
            success.invoke(true)
        } else {
            //绑定失败
            success.invoke(false)
        }
        // Returns false instead of deferring to the base implementation.
        return false
    }
}
