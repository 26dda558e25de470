/*
 * Callback for confirming receipt of a shop order. It ignores the response string and only runs
 * the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 商城订单确认收货
 */
class ShopOrderReceiptCallback(private val success: () -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke()

    }


}
