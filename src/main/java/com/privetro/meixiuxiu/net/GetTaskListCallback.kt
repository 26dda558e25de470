/*
 * Delivers one page of TaskBean items, parsed by the base callback with the given key, with a flag
 * that is true only for page 1. The error hook sends an empty list instead.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.TaskBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetTaskListCallback(private val success: (isRefresh: Boolean, list: List<TaskBean>) -> Unit,
                                private val page: Int,
                                clazz: Class<TaskBean>,
                                type: MyStringCallback.TYPE,
                                key: String
) : MyStringCallback<TaskBean>(clazz, type, key) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<TaskBean>) {
        try {
            // The flag comes from the constructor's page: page 1 gives true, and any other page
            // gives false.
            success.invoke(page == 1, list)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the caller's lambda throws, it is called again with an empty list and the same
            // flag.
            success.invoke(page == 1, ArrayList())
        }
    }

    override fun onError(response: Response<String>) {
        // A failed request still reaches the caller, with an empty list.
        success.invoke(page == 1, ArrayList())
    }

}
