/*
 * Calls success only when the base reports isSuccess as true, and returns false to the base in
 * both cases.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class LoginOutCallback (
        private val success:()->Unit,
        type: MyStringCallback.TYPE
) : MyStringCallback<Boolean>(type) {
    override fun onCallbackSuccess(response: Response<String>, isSuccess: Boolean):Boolean {
        if (isSuccess)success()
        return false
    }
}
