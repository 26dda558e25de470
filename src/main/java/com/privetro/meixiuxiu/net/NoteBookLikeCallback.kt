/*
 * Ignores the payload text and signals success with no arguments, using the string hook of a
 * Boolean-typed base.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class NoteBookLikeCallback(
        private val success: () -> Unit,
        type: MyStringCallback.TYPE
) : MyStringCallback<Boolean>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success()
    }
}
