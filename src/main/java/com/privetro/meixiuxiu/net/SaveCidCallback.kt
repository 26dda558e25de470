/*
 * Calls success on every string payload and ignores its content, using the string hook of a
 * Boolean-typed base.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class SaveCidCallback (
        private val success: () -> Unit,
        type: MyStringCallback.TYPE
) : MyStringCallback<Boolean>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success()
    }
}
