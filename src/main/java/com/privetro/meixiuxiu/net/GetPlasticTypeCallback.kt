/*
 * Relays HomeTypeBean lists, parsed by the superclass without a keyPath, to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.HomeTypeBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetPlasticTypeCallback(private val success: (ArrayList<HomeTypeBean>) -> Unit, clazz: Class<HomeTypeBean>, type: MyStringCallback.TYPE) : MyStringCallback<HomeTypeBean>(clazz, type) {

    /**
     * Forwards the list unchanged, and errors stay with the superclass.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<HomeTypeBean>) {
        success.invoke(list)
    }
}
