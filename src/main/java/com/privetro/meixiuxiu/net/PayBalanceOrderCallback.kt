/*
 * Routes a payment reply two ways. The string payload goes to success, and the error message goes
 * to errorCallback through the onError override.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class PayBalanceOrderCallback (
        private val success:(String)->Unit,
        private val errorCallback:(String)->Unit,
        type: MyStringCallback.TYPE
    ) : MyStringCallback<String>(type){
    override fun onCallbackString(response: Response<String>, string: String) {
        success(string)
    }
    override fun onError(msg: String) {
        errorCallback(msg)
    }
}
