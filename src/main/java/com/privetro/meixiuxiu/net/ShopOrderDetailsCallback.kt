/*
 * Callback for shop order details. It receives a ShopOrderDetailsBean through onCallbackBean and
 * passes it to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ShopOrderDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 获取商城订单详情
 */
class ShopOrderDetailsCallback(private val success: (ShopOrderDetailsBean) -> Unit, clazz: Class<ShopOrderDetailsBean>, type: TYPE, key: String) : MyStringCallback<ShopOrderDetailsBean>(clazz, type, key) {

    override fun onCallbackBean(response: Response<String>, bean: ShopOrderDetailsBean?) {
        // A null bean is dropped silently, so the caller gets no call at all in that case.
        if (bean != null) {
            success.invoke(bean)
        }
    }
}
