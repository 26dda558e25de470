/*
 * Delivers ProjectBean lists with the totalPage count from the same response. Its onError override
 * adds nothing beyond calling super.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

class GetDoctorPlasticListCallback(private val success: (totalPage: Int, MutableList<ProjectBean>) -> Unit, c: Class<ProjectBean>, type: TYPE, s: String) : MyStringCallback<ProjectBean>(c, type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<ProjectBean>) {
        // totalPage is read from "data" in the raw body rather than from the list, so totalPage 3
        // there yields success(3, list).
        val strData = JsonUtil.getString(response.body() as String, "data")
        success(JsonUtil.getInt(strData, "totalPage"), list)
    }

    override fun onError(response: Response<String>) {
        super.onError(response)
    }


}
