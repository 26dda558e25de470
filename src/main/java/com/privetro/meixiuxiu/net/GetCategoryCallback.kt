/*
 * Forwards the CategoryBean list from onCallbackList to success as it arrives, adding no paging
 * flag or error fallback.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CategoryBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetCategoryCallback(private val  success: (ArrayList<CategoryBean>) -> Unit, c: Class<CategoryBean>, type: MyStringCallback.TYPE)
    : MyStringCallback<CategoryBean>(c,type)
{
    override fun onCallbackList(response: Response<String>, list: ArrayList<CategoryBean>) {
        success(list)
    }
}
