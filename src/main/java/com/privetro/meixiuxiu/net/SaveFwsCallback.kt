/*
 * Reads serviceProviderName and serviceProviderLevelText from the JSON payload and passes both to
 * success. It shows errors as a short toast and answers true to isShowToast.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.ToastUtil
import com.lzy.okgo.model.Response

import org.json.JSONObject

class SaveFwsCallback(
        private val success:(name:String,fwsLevel:String)->Unit,
        type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        // JSONObject and getString throw JSONException on malformed text or a missing key, so
        // success then never runs.
        val json=JSONObject(string)
        val name=json.getString("serviceProviderName")
        val fwsLevel=json.getString("serviceProviderLevelText")
        success(name,fwsLevel)
    }
    override fun onError(msg: String) {
        ToastUtil.shortToast(msg)
    }
    override fun isShowToast()=true
}
