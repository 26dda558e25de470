/*
 * Relays one parsed ProductPropertyBean, read with the optional keyPath, to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ProductPropertyBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetProductPropertyCallback(private val success: (ProductPropertyBean) -> Unit, clazz: Class<ProductPropertyBean>, type: MyStringCallback.TYPE, keyPath: String?) :
    MyStringCallback<ProductPropertyBean>(clazz, type, keyPath) {

    /**
     * Skips the callback when parsing yields null.
     */
    override fun onCallbackBean(response: Response<String>, bean: ProductPropertyBean?) {
        bean?.let {
            success.invoke(bean)
        }
    }
}
