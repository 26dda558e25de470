/*
 * Passes the MyServiceBean to success even when it is null, so the lambda has to cope with a
 * missing bean itself.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.MyServiceBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetFWSInfoCallback(private val success: (MyServiceBean?) -> Unit, c: Class<MyServiceBean>, type: TYPE) : MyStringCallback<MyServiceBean>(c, type) {

    override fun onCallbackBean(response: Response<String>, bean: MyServiceBean?) {
        success(bean)
    }
}
