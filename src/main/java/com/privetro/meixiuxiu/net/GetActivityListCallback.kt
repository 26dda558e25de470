/*
 * Hands the parsed list of HomeActivityBean items to the success lambda as it is.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.HomeActivityBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetActivityListCallback(private val success: (ArrayList<HomeActivityBean>) -> Unit,
                              clazz: Class<HomeActivityBean>,
                              type: MyStringCallback.TYPE,
                              extra: String) : MyStringCallback<HomeActivityBean>(clazz, type, extra) {

    override fun onCallbackList(response: Response<String>, list: ArrayList<HomeActivityBean>) {
        // An empty list is passed on as well, so the lambda must handle zero items.
        success.invoke(list)
    }
}
