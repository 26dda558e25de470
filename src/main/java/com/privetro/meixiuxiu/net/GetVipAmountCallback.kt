/*
 * Reads the amount field, the membership fee, from the response's JSON object and passes it to
 * success as a string.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 获取会费1
 */
class GetVipAmountCallback(private val success: (String) -> Unit,
                                 type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        val jsonObject = JSONObject(string)
        // getString throws JSONException if amount is missing. A numeric value such as 99 comes
        // back as the text "99".
        val amount = jsonObject.getString("amount")
        success.invoke(amount)

    }

}
