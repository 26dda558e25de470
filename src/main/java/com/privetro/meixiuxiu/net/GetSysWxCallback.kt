/*
 * Passes the string that the base callback's bean hook yields to success. A null result is
 * skipped.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetSysWxCallback(
        private val success: (String) -> Unit,
        clazz: Class<String>,
        type: MyStringCallback.TYPE

) : MyStringCallback<String>(clazz, type) {
    override fun onCallbackBean(response: Response<String>, bean: String?) {
        // Here the bean hook is used with Class<String>, so the value arrives nullable and is
        // checked.
        if (bean != null) {
            success.invoke(bean)
        }
    }

}
