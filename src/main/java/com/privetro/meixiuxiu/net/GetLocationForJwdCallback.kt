/*
 * Turns a location lookup response into the account's current city and then calls success. If the
 * response lacks any of cityName, cityId or provinceId, it sends the same request again for a
 * fixed coordinate and hands that reply to LocationForJwdStringCallback. It does not wait for that
 * second request.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GetLocationForJwdCallback(private val success: () -> Unit, type: TYPE) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        // Throws JSONException if the body is not a JSON object, and then success is not reached.
        val obj = JSONObject(string)
        // All three keys must be present, because getString would throw on a missing key.
        if (obj.has("cityName") && obj.has("cityId") && obj.has("provinceId")) {
            val cityName = obj.getString("cityName")
            val cityIds = CityListBean(cityName)
            val id = obj.getString("cityId")
            cityIds.id = id
            val parentId = obj.getString("provinceId")
            cityIds.parentId = parentId
            // The city name, id and province id are stored together as one CityListBean in the
            // AccountManager singleton.
            AccountManager.getInstance().setCityInfo(cityIds)
        } else {
            // No city in the response: look it up again for a fixed default coordinate
            OkGo.get<String>(UrlCenter.BASE_URL +UrlCenter.GET_LOCATION_FOR_JWD)
                    .params(HttpParams().apply {
                        put("lng", 118.150888)//经度
                        put("lat", 24.489249)//纬度
                    })
                    .execute(LocationForJwdStringCallback(TYPE.STRING))

        }

        // Runs in both branches, so in the fallback case it fires before the retry's result has
        // arrived.
        success()
    }
}
