/*
 * Passes the raw response string to success. Its empty onError(msg) override means that path shows
 * nothing and calls nothing.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetFreightCallback(private val success: (String) -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun onError(msg: String) {

    }

    override fun onCallbackString(response: Response<String>, string: String) {
        success(string)
    }

}
