/*
 * Calls the no-argument success lambda when the string hook runs; the body text is received but
 * never read.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class AddOrderCommentCallback(private val success: () -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type){

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()
    }

}
