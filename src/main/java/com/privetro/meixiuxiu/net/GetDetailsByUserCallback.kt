/*
 * Hands the DetailsByUser bean to success only when it is non-null. A null bean is dropped and
 * nothing is reported.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.DetailsByUser
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetDetailsByUserCallback(private val success: (DetailsByUser) -> Unit, c: Class<DetailsByUser>, type: TYPE) : MyStringCallback<DetailsByUser>(c, type) {
    override fun onCallbackBean(response: Response<String>, bean: DetailsByUser?) {
        if(bean != null){
            success(bean)
        }
    }


}
