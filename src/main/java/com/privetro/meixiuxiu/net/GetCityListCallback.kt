/*
 * Relays the CityListBean list to success unchanged. Unlike the paged callbacks, it carries no
 * page flag and leaves errors to MyStringCallback.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetCityListCallback(private val success: (ArrayList<CityListBean>) -> Unit,c: Class<CityListBean>,type : MyStringCallback.TYPE) : MyStringCallback<CityListBean>(c,type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<CityListBean>) {

        success(list)
    }
}
