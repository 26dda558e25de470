/*
 * Passes the SignInBean parsed by the base callback to success, but only when the bean is
 * non-null.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.SignInBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetSignInfoCallback(
        private val success: (SignInBean) -> Unit,
        clazz: Class<SignInBean>,
        type: MyStringCallback.TYPE
) : MyStringCallback<SignInBean>(clazz, type) {
    override fun onCallbackBean(response: Response<String>, bean: SignInBean?) {
        // A null bean is dropped silently, and the caller gets no call.
        if (bean != null) {
            success.invoke(bean)
        }
    }
}
