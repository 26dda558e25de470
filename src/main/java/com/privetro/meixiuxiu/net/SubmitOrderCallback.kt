/*
 * Callback for submitting an order. It parses the response string's data field into a
 * SettlementOrderBean and passes that bean to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.SettlementOrderBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.google.gson.Gson
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 提交订单
 */
class SubmitOrderCallback(private val success: (SettlementOrderBean) -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        // The response must be a JSON object whose data entry is a JSON string. JSONObject throws
        // on malformed input, and getString throws if data is absent.
        val jsObject = JSONObject(string)
        // Gson maps the data string onto SettlementOrderBean.
        val bean = Gson().fromJson<SettlementOrderBean>(jsObject.getString("data"), SettlementOrderBean::class.java)
        success.invoke(bean)

    }


}
