/*
 * Parses a JSON response into a CityListBean and saves it as the account's city info.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class LocationForJwdStringCallback(type: TYPE) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        // If the body isn't JSON or lacks cityName, cityId or provinceId, getString throws and the
        // catch skips setCityInfo, leaving the stored city unchanged.
        try {
            val obj = JSONObject(string)
            val cityName = obj.getString("cityName")
            val cityIds = CityListBean(cityName)
            val id = obj.getString("cityId")
            cityIds.id = id
            val parentId = obj.getString("provinceId")
            cityIds.parentId = parentId
            AccountManager.getInstance().setCityInfo(cityIds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
