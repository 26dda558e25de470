/*
 * Forwards the list of YmbkEjBean items, the second-level medical beauty entries that the base
 * callback parses, straight to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.YmbkEjBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 获取医美二级1
 */
class GetYmEjCallback(private val success: (List<YmbkEjBean>) -> Unit,
                            clazz: Class<YmbkEjBean>,
                            type: MyStringCallback.TYPE
) : MyStringCallback<YmbkEjBean>(clazz, type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<YmbkEjBean>) {
        success.invoke(list)
    }
}
