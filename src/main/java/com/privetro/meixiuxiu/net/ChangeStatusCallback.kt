/*
 * Takes the string body and does nothing with it, so no caller-supplied code runs for this
 * response.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class ChangeStatusCallback(type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {

    }
}
