/*
 * Passes the list given to onCallbackList straight to the success lambda, unchanged. No paging
 * flag, empty-list fallback or error override is added here.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.AdvancedServiceListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetAdvancedServiceCallback(private val success: (ArrayList<AdvancedServiceListBean>) -> Unit,
    c: Class<AdvancedServiceListBean>,
                              type : MyStringCallback.TYPE)
: MyStringCallback<AdvancedServiceListBean>(c, type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<AdvancedServiceListBean>) {
        success(list)
    }
}
