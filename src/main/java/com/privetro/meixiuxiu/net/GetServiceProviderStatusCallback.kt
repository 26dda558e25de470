/*
 * Parses the response string into a ServiceProviderStatus with Gson and passes it to success only
 * when parsing yields an object.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ServiceProviderStatus
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response

class GetServiceProviderStatusCallback(
                                                 private val success: (ServiceProviderStatus) -> Unit,
                                                 type: MyStringCallback.TYPE

) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        // The TypeToken gives Gson the target type. Gson returns null for an empty body, which is
        // why the result is nullable.
        val fromJson:ServiceProviderStatus?  = Gson().fromJson<ServiceProviderStatus>(string,
                object : TypeToken<ServiceProviderStatus>(){}.type)
        // A null result calls nothing, so the caller gets no callback at all.
        fromJson?.run {
            success.invoke(this)
        }
    }

}
