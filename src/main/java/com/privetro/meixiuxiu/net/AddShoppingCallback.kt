/*
 * Calls the success lambda each time the string hook delivers a body, whatever that body contains.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class AddShoppingCallback(private val success: () -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()
    }
}
