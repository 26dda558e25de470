/*
 * Forwards a FlowDetailBean to success only when onCallbackBean receives one. A null bean results
 * in no call and no message here.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.FlowDetailBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetGoldDetailInfoCallback(private val success: (FlowDetailBean) -> Unit, c: Class<FlowDetailBean>, type: TYPE) : MyStringCallback<FlowDetailBean>(c, type) {
    override fun onCallbackBean(response: Response<String>, bean: FlowDetailBean?) {
        if (bean != null) {
            success(bean)
        }
    }


}
