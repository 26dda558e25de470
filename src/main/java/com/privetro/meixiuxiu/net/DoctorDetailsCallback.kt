/*
 * Passes the parsed DoctorBean to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.DoctorBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class DoctorDetailsCallback(private val success: (DoctorBean) -> Unit, clazz: Class<DoctorBean>, type: MyStringCallback.TYPE) : MyStringCallback<DoctorBean>(clazz, type) {

    override fun onCallbackBean(response: Response<String>, bean: DoctorBean?) {
        // If the bean is null, !! throws a NullPointerException instead of skipping the call.
        success.invoke(bean!!)
    }

}
