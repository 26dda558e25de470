/*
 * Passes the DoctorOrProjectBean that the base callback parses from the response to the caller's
 * success lambda, unchanged and with nothing else done.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.DoctorOrProjectBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetHospitalNameCallback(private val success: (DoctorOrProjectBean) -> Unit, c: Class<DoctorOrProjectBean>, type: TYPE) : MyStringCallback<DoctorOrProjectBean>(c, type) {
    override fun onCallbackBean(response: Response<String>, bean: DoctorOrProjectBean?) {
        // The nullable bean is asserted non-null because the lambda accepts only a non-null
        // DoctorOrProjectBean.
        success(bean!!)
    }


}
