/*
 * Forwards the SignInNoticeBean list received in onCallbackList to success as it is. The extra
 * string s goes only to the MyStringCallback constructor, and no error path is overridden.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.SignInNoticeBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetAllSignListCallback
    (private val  success: (ArrayList<SignInNoticeBean>) -> Unit,
     c: Class<SignInNoticeBean>, type: MyStringCallback.TYPE, s: String
    )
    : MyStringCallback<SignInNoticeBean>(c,type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<SignInNoticeBean>) {
        success(list)
    }
}
