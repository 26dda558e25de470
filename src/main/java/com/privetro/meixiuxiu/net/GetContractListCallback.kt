/*
 * Forwards the ContractListBean list given to onCallbackList straight to success. It adds no page
 * flag and keeps the inherited error handling.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ContractListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetContractListCallback(private val  success: (ArrayList<ContractListBean>) -> Unit, c: Class<ContractListBean>, type: MyStringCallback.TYPE)
    : MyStringCallback<ContractListBean>(c,type)
{
    override fun onCallbackList(response: Response<String>, list: ArrayList<ContractListBean>) {
        success(list)
    }
}
