/*
 * Calls the success lambda once the string hook receives the body, and ignores its content; the
 * Boolean type argument plays no part here.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class AddBookCallback(private val success: () -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<Boolean>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()
    }
}
