/*
 * Calls the no-argument success lambda whenever the string hook receives a body, and ignores what
 * that body contains.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class AddAddressCallback(private val success: () -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()
    }
}
