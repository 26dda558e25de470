/*
 * Calls the success lambda after checking the status field in the response JSON.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

class DeleteBankCardCallback(private val success: () -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        val body = response.body()
        // The lambda runs only when status is the string "200"; any other status produces no
        // callback at all.
        if (JsonUtil.getString(body, "status") == "200") {
            //解除绑定成功
            success.invoke()
        }
    }
}
