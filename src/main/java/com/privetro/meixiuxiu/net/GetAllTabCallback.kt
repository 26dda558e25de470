/*
 * Delivers the TabModel.DataBean label list to success unchanged. Each item's checkState is left
 * as received, and request errors are not overridden here.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.TabModel
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetAllTabCallback
    (private val  success: (ArrayList<TabModel.DataBean>) -> Unit, c: Class<TabModel.DataBean>, type: MyStringCallback.TYPE)
    : MyStringCallback<TabModel.DataBean>(c,type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<TabModel.DataBean>) {
        success(list)
    }
}
