/*
 * Passes the parsed AddressDetailsBean to the success lambda. The class token, type and extra
 * string are only forwarded to the base constructor.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.AddressDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetAddressDetailsCallback(private val success: (AddressDetailsBean) -> Unit,
                                clazz: Class<AddressDetailsBean>,
                                type: MyStringCallback.TYPE,
                                extra: String) : MyStringCallback<AddressDetailsBean>(clazz, type, extra) {

    override fun onCallbackBean(response: Response<String>, bean: AddressDetailsBean?) {
        // A null bean is ignored, so the lambda never receives null and the caller gets no call
        // for that response.
        if (bean != null){
            success.invoke(bean)
        }
    }

}
