/*
 * Passes the HospitalDetailsBean parsed by MyStringCallback to success.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.HospitalDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class HospitalDetailsCallback (
        private val success:(HospitalDetailsBean)->Unit,
        clazz: Class<HospitalDetailsBean>,
        type: MyStringCallback.TYPE
        ) : MyStringCallback<HospitalDetailsBean>(clazz,type) {
    /**
     * Requires a non-null bean: the !! assertion throws NullPointerException before success runs.
     */
    override fun onCallbackBean(response: Response<String>, bean: HospitalDetailsBean?)=success(bean!!)
}
