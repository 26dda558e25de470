/*
 * Passes the parsed UpdateAppBean to success only when it is non-null. With a null bean, success
 * is never called for that response.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.UpdateAppBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetDownloadUrlCallback(private val success: (UpdateAppBean) -> Unit, c: Class<UpdateAppBean>, type: TYPE) : MyStringCallback<UpdateAppBean>(c, type) {
    override fun onCallbackBean(response: Response<String>, bean: UpdateAppBean?) {
        if (bean != null) {
            success(bean)
        }
    }


}
