/*
 * Passes the TaskReceiveBean parsed by MyStringCallback to success.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.TaskReceiveBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class ReceiveAwardCallback (
        private val success:(TaskReceiveBean)->Unit,
        clazz: Class<TaskReceiveBean>,
        type: MyStringCallback.TYPE)
    : MyStringCallback<TaskReceiveBean>(clazz,type) {
    /**
     * Requires a non-null bean: the !! assertion throws NullPointerException before success runs.
     */
    override fun onCallbackBean(response: Response<String>, bean: TaskReceiveBean?)=success(bean!!)
}
