/*
 * Callback for one page of the subsidies list. It passes the list of ReservationDetailsBean and a
 * first-page flag to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ReservationDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 补贴列表
 */
class SubsidiesListCallback(private val success: (ArrayList<ReservationDetailsBean>,Boolean) -> Unit,private val page:Int, clazz: Class<ReservationDetailsBean>, type: TYPE, key: String) : MyStringCallback<ReservationDetailsBean>(clazz, type, key) {

    override fun onCallbackList(response: Response<String>, list: ArrayList<ReservationDetailsBean>) {
        // The list comes first and the flag second, the reverse of ShopOrderListCallback. The flag
        // is true only for page 1.
        success.invoke(list,page==1)
    }


}
