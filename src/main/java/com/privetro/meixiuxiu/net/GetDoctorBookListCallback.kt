/*
 * Passes DoctorBookListBean lists to success together with the totalPage value from the response's
 * "data" part. onError only defers to the base handling.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.DoctorBookListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

class GetDoctorBookListCallback(private val success: (totalPage: Int, MutableList<DoctorBookListBean>) -> Unit, c: Class<DoctorBookListBean>, type: TYPE, s: String) : MyStringCallback<DoctorBookListBean>(c, type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<DoctorBookListBean>) {
        // The body is cast to String and read again; for example, a data object with totalPage 5
        // gives success(5, list).
        val strData = JsonUtil.getString(response.body() as String, "data")
        success(JsonUtil.getInt(strData, "totalPage"), list)
    }

    override fun onError(response: Response<String>) {
        super.onError(response)
    }
}
