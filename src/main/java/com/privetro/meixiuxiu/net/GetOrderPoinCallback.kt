/*
 * Relays a single parsed OrderPoinBean to the success lambda, with parsing left to
 * MyStringCallback.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.OrderPoinBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetOrderPoinCallback(private val success: (OrderPoinBean) -> Unit, clazz: Class<OrderPoinBean>, type: MyStringCallback.TYPE) :
    MyStringCallback<OrderPoinBean>(clazz, type) {

    /**
     * A null bean is dropped silently, and success runs only for a parsed object.
     */
    override fun onCallbackBean(response: Response<String>, bean: OrderPoinBean?) {
        bean?.let {
            success.invoke(bean)
        }
    }
}
