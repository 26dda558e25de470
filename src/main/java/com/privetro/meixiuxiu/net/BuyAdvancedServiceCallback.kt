/*
 * Passes the parsed SettlementOrderBean to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.SettlementOrderBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class BuyAdvancedServiceCallback(private val success: (SettlementOrderBean) -> Unit, clazz: Class<SettlementOrderBean>, type: MyStringCallback.TYPE) : MyStringCallback<SettlementOrderBean>(clazz, type) {

    override fun onCallbackBean(response: Response<String>, bean: SettlementOrderBean?) {
        // A null bean means the lambda is never called, so the caller gets no signal for that
        // outcome.
        if (bean != null) {
            success.invoke(bean)
        }
    }
}
