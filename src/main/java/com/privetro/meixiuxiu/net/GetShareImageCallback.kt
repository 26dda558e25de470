/*
 * Parses the response string with Gson as a list of share image strings and passes it to success.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response

class GetShareImageCallback(private val success: (List<String>) -> Unit,
                                  type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {

        // The body must be a JSON array of strings, for example ["a","b"], which gives a list of
        // two. A malformed body makes Gson throw before success is called.
        val list: List<String> = Gson().fromJson(string,
                object : TypeToken<List<String>>() {}.type)
        success.invoke(list)
    }

}
