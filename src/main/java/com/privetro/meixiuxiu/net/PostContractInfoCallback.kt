/*
 * Forwards each string payload unchanged to success; the base is built with only a TYPE and no
 * bean class.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class PostContractInfoCallback (
        private val success:(String)->Unit,
        type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success(string)
    }
}
