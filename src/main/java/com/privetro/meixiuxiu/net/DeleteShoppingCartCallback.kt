/*
 * Calls the success lambda whenever the string hook delivers a body, and ignores the content of
 * that body.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class DeleteShoppingCartCallback(private val success: () -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()
    }
}
