/*
 * Delivers a ProductServiceDetailsBean to success and signals failures through a no-argument error
 * lambda, after the superclass handles the message.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ProductServiceDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetProductServiceCallback(private val success: (ProductServiceDetailsBean) -> Unit, private val error: () -> Unit, clazz: Class<ProductServiceDetailsBean>, type: MyStringCallback.TYPE, keyPath: String?) :
    MyStringCallback<ProductServiceDetailsBean>(clazz, type, keyPath) {

    /**
     * The !! asserts non-null, so a null bean throws NullPointerException here instead of calling
     * either lambda.
     */
    override fun onCallbackBean(response: Response<String>, bean: ProductServiceDetailsBean?) {
        success.invoke(bean!!)
    }

    /**
     * Calls super first so the superclass handling still happens, then invokes the caller's error
     * lambda.
     */
    override fun onError(msg: String) {
        super.onError(msg)
        error.invoke()
    }
}
