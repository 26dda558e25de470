/*
 * Receives the HospitalBean list that MyStringCallback builds from the class, TYPE and tag given
 * here, and hands that same ArrayList to success typed as a List.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.HospitalBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

import java.util.ArrayList

class HospitalListCallback(
        private val success:(List<HospitalBean>)->Unit,
        clazz: Class<HospitalBean>,
        type: MyStringCallback.TYPE, tag: String?
) : MyStringCallback<HospitalBean>(clazz,type, tag) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<HospitalBean>)=success(list)
}
