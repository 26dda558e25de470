/*
 * Forwards OrderCommentListBean lists to the caller. The superclass parses them using the given
 * class, type and optional keyPath.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.OrderCommentListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetOrderCommentListCallback(private val success: (ArrayList<OrderCommentListBean>) -> Unit, clazz: Class<OrderCommentListBean>, type: MyStringCallback.TYPE, keyPath: String?) :
    MyStringCallback<OrderCommentListBean>(clazz, type, keyPath) {

    /**
     * Calls success with the list as it arrived. No error override exists, so failures produce no
     * callback.
     */
    override fun onCallbackList(
        response: Response<String>, list: java.util.ArrayList<OrderCommentListBean>
    ) {
        success.invoke(list)
    }
}
