/*
 * Passes a parsed AboutBean to the success lambda, but only when the bean is non-null; a null bean
 * is dropped and the caller is never notified.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.AboutBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class AboutCallback(private val success: (AboutBean) -> Unit, clazz: Class<AboutBean>, type: MyStringCallback.TYPE) : MyStringCallback<AboutBean>(clazz, type) {

    override fun onCallbackBean(response: Response<String>, bean: AboutBean?) {
        if (bean != null) {
            success.invoke(bean)
        }
    }

}
