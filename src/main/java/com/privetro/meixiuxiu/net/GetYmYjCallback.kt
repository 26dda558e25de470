/*
 * Forwards the list of YmbkYjBean items, the first-level medical beauty entries that the base
 * callback parses, straight to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.YmbkYjBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 获取医美一级1
 */
class GetYmYjCallback(private val success: (List<YmbkYjBean>) -> Unit,
                            clazz: Class<YmbkYjBean>,
                            type: MyStringCallback.TYPE
) : MyStringCallback<YmbkYjBean>(clazz, type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<YmbkYjBean>) {
        success.invoke(list)
    }
}
