/*
 * Relays the MyBankCardBean list to success, passing the same list without filtering it. The
 * string s is only handed to the MyStringCallback constructor, and errors keep the inherited
 * handling.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.MyBankCardBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetBankCardListCallback(private val success: (ArrayList<MyBankCardBean>) -> Unit,
                           c: Class<MyBankCardBean>,
                           type: MyStringCallback.TYPE,
                           s: String) : MyStringCallback<MyBankCardBean>(c, type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<MyBankCardBean>) {
        success(list)
    }
}
