/*
 * Relays CityListBean lists, parsed by the superclass without a keyPath, to the caller's success
 * lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetProvincesListCallback(private val success: (ArrayList<CityListBean>) -> Unit, clazz: Class<CityListBean>, type: MyStringCallback.TYPE) : MyStringCallback<CityListBean>(clazz, type) {

    /**
     * Forwards the list unchanged, and errors get only the superclass handling.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<CityListBean>) {
        success.invoke(list)
    }
}
