/*
 * Forwards ContractListBean lists to the success lambda. Unlike the keyPath variants, it uses the
 * two-argument superclass constructor, so no keyPath is passed for parsing.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ContractListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetMyContractListCallback(private val success: (ArrayList<ContractListBean>) -> Unit, clazz: Class<ContractListBean>, type: MyStringCallback.TYPE) :
    MyStringCallback<ContractListBean>(clazz, type) {

    /**
     * Passes the parsed list directly to success and performs no caching or checks.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<ContractListBean>) {
        success.invoke(list)
    }
}
