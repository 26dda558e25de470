/*
 * Parses product lists by hand from the raw string. The items sit in a nested "data" object inside
 * the top-level "data" string. Each outcome reports page == 1 so the caller can tell a first load
 * from an appended page.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GetProductListCallback(private val success: (Boolean, List<IntegralShopBean>) -> Unit, private val page: Int, type: MyStringCallback.TYPE) :
    MyStringCallback<String>(type) {

    /**
     * Every path calls success exactly once. On failure it passes an empty list, so a page-1
     * failure yields (true, empty) and a page-3 failure yields (false, empty).
     */
    override fun onCallbackString(response: Response<String>, string: String) {
        try {
            val json = JSONObject(string)
            // The outer "data" value is read as a string and parsed again as its own JSONObject
            // before the inner "data" array is taken.
            val dataJson = JSONObject(json.getString("data"))
            val gson = Gson()
            val list = gson.fromJson<List<IntegralShopBean>>(dataJson.getString("data"), object : TypeToken<List<IntegralShopBean>>() {}.type)
            success.invoke(page == 1, list)
        } catch (e: Exception) {
            e.printStackTrace()
            success.invoke(page == 1, ArrayList())
        }
    }

    /**
     * Network errors also report an empty list through success. super is not called, so superclass
     * error handling is bypassed.
     */
    override fun onError(response: Response<String>) {
        success.invoke(page == 1, ArrayList())
    }
}
