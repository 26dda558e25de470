/*
 * Parses a page of shopping cart items out of the response string and reports it with a flag that
 * is true only for page 1. Parse errors, exceptions from the caller's lambda, and request errors
 * all end in a call with an empty list.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ShoppingCartBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 购物车列表1
 */
class GetShoppingCartListCallback(private val success: (isRefresh: Boolean, list: List<ShoppingCartBean>) -> Unit,
                                        private val page: Int,
                                        type: MyStringCallback.TYPE

) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        try {
            val jsonObject = JSONObject(string)
            // The items sit two levels down, as {"data":{"data":[...]}}. The outer data is read as
            // text and parsed again before Gson reads the inner array.
            val jsonObject1 = JSONObject(jsonObject.getString("data"))
            val list: List<ShoppingCartBean> = Gson().fromJson(jsonObject1.getString("data"),
                    object : TypeToken<List<ShoppingCartBean>>() {}.type)
            success.invoke(page == 1, list)
        } catch (e:Exception) {
            e.printStackTrace()
            // Any failure above gives the caller an empty list. This includes an exception thrown
            // by the success lambda, which then runs a second time.
            success.invoke(page == 1, ArrayList())
        }
    }

    override fun onError(response: Response<String>) {
        // A failed request still reports back, with an empty list and the same page flag.
        success.invoke(page == 1, ArrayList())
    }

}
