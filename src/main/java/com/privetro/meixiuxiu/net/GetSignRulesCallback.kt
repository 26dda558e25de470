/*
 * Passes the SignInRules bean, which the base callback parsed with the given key, to success only
 * when the bean is non-null.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.SignInRules
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetSignRulesCallback(
        private val success: (SignInRules) -> Unit,
        clazz: Class<SignInRules>,
        type: MyStringCallback.TYPE,
        key: String
) : MyStringCallback<SignInRules>(clazz, type, key) {
    override fun onCallbackBean(response: Response<String>, bean: SignInRules?) {
        // When parsing yields null, no callback is made, so the caller must not wait on one.
        if (bean != null) {
            success.invoke(bean)
        }
    }

}
