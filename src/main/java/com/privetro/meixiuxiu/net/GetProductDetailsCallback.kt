/*
 * Delivers a parsed ProductDetailsBean to success and routes error messages to a caller-supplied
 * lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ProductDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetProductDetailsCallback(
    private val success: (ProductDetailsBean) -> Unit, private val error: (msg: String) -> Unit, clazz: Class<ProductDetailsBean>, type: MyStringCallback.TYPE, keyPath: String?
) : MyStringCallback<ProductDetailsBean>(clazz, type, keyPath) {

    /**
     * A null bean produces neither a success nor an error callback.
     */
    override fun onCallbackBean(response: Response<String>, bean: ProductDetailsBean?) {
        bean?.let {
            success.invoke(it)
        }
    }

    /**
     * Replaces the superclass onError(msg) entirely, because super is not called. Any default
     * handling there is skipped, and only the caller's lambda receives the message.
     */
    override fun onError(msg: String) {
        error.invoke(msg)
    }
}
