/*
 * Hands the string payload of each successful response, unchanged, to the caller's success lambda;
 * the base is built with only a TYPE.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetZFBUnifiedOrderCallback (
        private val success:(String)->Unit,
        type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success(string)
    }
}
