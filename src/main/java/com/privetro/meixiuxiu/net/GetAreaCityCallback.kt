/*
 * Passes the AreaCityBean list from onCallbackList directly to success. It has no page flag, no
 * empty-list fallback and no onError override.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.AreaCityBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetAreaCityCallback(private val success: (ArrayList<AreaCityBean>) -> Unit,c: Class<AreaCityBean>,type : MyStringCallback.TYPE) : MyStringCallback<AreaCityBean>(c,type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<AreaCityBean>) {
        success(list)
    }
}
