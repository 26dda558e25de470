/*
 * Hands the CityListBean list to success as a MutableList, using the same ArrayList instance,
 * without paging or an error fallback.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CityListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetHospitalAreaCallback(private val success: (MutableList<CityListBean>) -> Unit, c: Class<CityListBean>, type: TYPE) : MyStringCallback<CityListBean>(c, type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<CityListBean>) {
      success(list)
    }


}
