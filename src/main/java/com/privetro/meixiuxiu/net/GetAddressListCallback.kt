/*
 * Parses a paged address response into AddressListBean items and hands them to success with a flag
 * that is true only for page 1 (page 2 gives false). Parse failures and request errors both yield
 * an empty list with the same flag.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.AddressListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GetAddressListCallback(private val success: (Boolean, List<AddressListBean>) -> Unit,
                          private val page: Int,type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        try {
            val result = JSONObject(string)
            // Items sit two levels down, as in {"data":{"data":[...]}}.
            val data = JSONObject(result.getString("data"))
            val list = Gson().fromJson<List<AddressListBean>>(data.getString("data"), object : TypeToken<List<AddressListBean>>() {

            }.type)
            success(page == 1, list)
        } catch (e: Exception) {
            e.printStackTrace()
            success(page == 1, ArrayList())
        }
    }

    override fun onError(response: Response<String>) {
        success(page == 1, ArrayList())
    }
}
