/*
 * Delivers a page of ProjectBean items together with a totalPage count. The count is read
 * separately from the raw body, while the superclass parses the list. An optional error lambda,
 * empty by default, reports failures.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

class GetPlasticListCallback(private val success: (Int, ArrayList<ProjectBean>) -> Unit, clazz: Class<ProjectBean>, type: MyStringCallback.TYPE, keyPath: String?, private val error: () -> Unit = {}) :
    MyStringCallback<ProjectBean>(clazz, type, keyPath) {

    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<ProjectBean>) {
        // Reads "totalPage" from the string stored under the body's "data" key, so the list and
        // the page count come from the same response body.
        val totalPage = JsonUtil.getInt(JsonUtil.getString(response.body(), "data"), "totalPage")
        success.invoke(totalPage, list)
    }

    // Only delegates to the superclass and adds no behaviour of its own.
    override fun onError(response: Response<String>) {
        super.onError(response)
    }

    // Keeps the superclass handling of the message, then notifies the caller through the error
    // lambda. The caller can stop a loading state, for example.
    override fun onError(msg: String) {
        super.onError(msg)
        error.invoke()
    }
}
