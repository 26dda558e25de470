/*
 * Passes the value given at construction, not the payload, to success. It then calls
 * RequestHelper.getUserInfo(false) with an empty lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class SavePersonalNameCallback(
        private val success:(String)->Unit,
        private val value: String,
        type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun isShowToast():Boolean=false
    override fun onCallbackString(response: Response<String>, string: String) {
        success(value)
        RequestHelper.getUserInfo(false){}
    }

}
