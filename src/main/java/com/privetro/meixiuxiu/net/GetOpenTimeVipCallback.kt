/*
 * Takes the raw response string and deserializes it with Gson into an OpenTimeVip. It then calls
 * success only when a non-null object results.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.OpenTimeVip
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response

class GetOpenTimeVipCallback(private val success: (data: OpenTimeVip) -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        // Gson returns null for an empty body, which the next line filters out. Malformed JSON
        // throws from fromJson and is not caught here.
        val vip = Gson().fromJson<OpenTimeVip>(string, object : TypeToken<OpenTimeVip>() {}.type)
        vip?.let { success.invoke(it) }
    }
}
