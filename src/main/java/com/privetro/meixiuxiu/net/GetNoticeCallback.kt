/*
 * Passes BannerBean lists, parsed by the superclass from the given class and type, on to the
 * success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetNoticeCallback(private val success: (ArrayList<BannerBean>) -> Unit, clazz: Class<BannerBean>, type: MyStringCallback.TYPE) :
    MyStringCallback<BannerBean>(clazz, type) {

    /**
     * Forwards the list unchanged, and errors fall to the superclass.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<BannerBean>) {
        success.invoke(list)
    }
}
