/*
 * Delivers the parsed list of DoctorBean items to the success lambda unchanged; the class token,
 * type and extra string are only forwarded to the base constructor.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class DoctorListCallback(private val success: (ArrayList<DoctorBean>) -> Unit,
                         clazz: Class<DoctorBean>,
                         type: MyStringCallback.TYPE,
                         extra: String) : MyStringCallback<DoctorBean>(clazz, type, extra) {

    override fun onCallbackList(response: Response<String>, list: ArrayList<DoctorBean>) {
        success.invoke(list)
    }
}
