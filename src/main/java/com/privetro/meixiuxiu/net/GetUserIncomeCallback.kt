/*
 * Forwards the list of UserIncomeBean items that the base callback parses from the response
 * straight to the success lambda, with no paging flag or error handling here.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.UserIncomeBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetUserIncomeCallback(private val success: (List<UserIncomeBean>) -> Unit,
                                  clazz: Class<UserIncomeBean>,
                                  type: MyStringCallback.TYPE
) : MyStringCallback<UserIncomeBean>(clazz, type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<UserIncomeBean>) {
        success.invoke(list)
    }

}
