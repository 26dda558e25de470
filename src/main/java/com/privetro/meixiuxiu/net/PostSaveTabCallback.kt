/*
 * Forwards the string payload unchanged to success through the string hook of a Boolean-typed
 * base.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class PostSaveTabCallback (
        private val success: (String) -> Unit,
        type: MyStringCallback.TYPE
) : MyStringCallback<Boolean>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success(string)
    }
}
