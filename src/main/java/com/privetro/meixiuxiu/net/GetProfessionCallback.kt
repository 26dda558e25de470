/*
 * Forwards ProfessionBean lists, parsed by MyStringCallback from class and type only, to the
 * success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ProfessionBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetProfessionCallback(private val success: (ArrayList<ProfessionBean>) -> Unit, clazz: Class<ProfessionBean>, type: MyStringCallback.TYPE) : MyStringCallback<ProfessionBean>(clazz, type) {

    /**
     * Passes the list through as is, without filtering.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<ProfessionBean>) {
        success.invoke(list)
    }
}
