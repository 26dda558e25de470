/*
 * Hands the DoctorBean ArrayList that MyStringCallback parses, using the class, TYPE and tag,
 * straight to success, which accepts it as a MutableList.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

import java.util.ArrayList

class QualityDoctorListCallback(
        private val success:(MutableList<DoctorBean>)->Unit,
        clazz: Class<DoctorBean>,
        type: MyStringCallback.TYPE,
        tag: String?
) : MyStringCallback<DoctorBean>(clazz,type, tag) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<DoctorBean>)=success(list)
}
