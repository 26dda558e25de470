/*
 * Reads title and content from the response's JSON object and passes both strings to success for
 * the medical beauty detail page.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 获取医美详情1
 */
class GetYmDetailsCallback(private val success: (title: String, content: String) -> Unit,
                                 type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        val jsonObject = JSONObject(string)
        // Both keys are required, because getString throws JSONException on either one missing and
        // success is then skipped.
        val title = jsonObject.getString("title")
        val content = jsonObject.getString("content")
        success.invoke(title, content)

    }

}
