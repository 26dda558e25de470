/*
 * Answers true to the base's isShowToast query and calls success on every string payload without
 * reading it.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class RegisterMobileCallback (
        private val success:()->Unit,
        type: MyStringCallback.TYPE
): MyStringCallback<Boolean>(type) {
    override fun isShowToast(): Boolean =true
    override fun onCallbackString(response: Response<String>, string: String) {

        success()
    }
}
