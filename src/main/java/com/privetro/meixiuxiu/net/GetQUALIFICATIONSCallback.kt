/*
 * Delivers a single parsed QualificationsBean to the success lambda. Parsing is done by
 * MyStringCallback without a keyPath.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.QualificationsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetQUALIFICATIONSCallback(private val success: (QualificationsBean) -> Unit, clazz: Class<QualificationsBean>, type: MyStringCallback.TYPE) :
    MyStringCallback<QualificationsBean>(clazz, type) {

    /**
     * A null bean is ignored, so success runs only when a bean was produced.
     */
    override fun onCallbackBean(response: Response<String>, bean: QualificationsBean?) {
        bean?.let {
            success.invoke(bean)
        }
    }
}
