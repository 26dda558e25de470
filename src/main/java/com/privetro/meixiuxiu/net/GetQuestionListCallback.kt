/*
 * Delivers a page of CustomServiceBean items that the base callback parsed with the given key,
 * plus the total page count read separately from the raw body.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CustomServiceBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

/**
 * 咨询列表1
 */
class GetQuestionListCallback(private val success: (totalPage: Int, list: ArrayList<CustomServiceBean>) -> Unit,
                                    clazz: Class<CustomServiceBean>,
                                    type: MyStringCallback.TYPE,
                                    key: String
) : MyStringCallback<CustomServiceBean>(clazz, type, key) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<CustomServiceBean>) {
        // The count is read from the raw body rather than the list: data is taken as a string,
        // then its totalPage is read, so {"data":{"totalPage":3}} yields 3.
        val body = response.body()
        val data = JsonUtil.getString(body, "data")
        val totalPage = JsonUtil.getInt(data, "totalPage")
        success.invoke(totalPage, list)
    }


}
