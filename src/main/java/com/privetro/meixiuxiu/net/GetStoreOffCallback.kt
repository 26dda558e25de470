/*
 * Hands the StoreOffBean parsed by the base callback to the success lambda, asserting it is
 * non-null.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.StoreOffBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetStoreOffCallback(private val success: (StoreOffBean) -> Unit,
        clazz: Class<StoreOffBean>,
        type: MyStringCallback.TYPE) : MyStringCallback<StoreOffBean>(clazz, type) {
    override fun onCallbackBean(response: Response<String>, bean: StoreOffBean?) {
        success.invoke(bean!!)
    }
}
