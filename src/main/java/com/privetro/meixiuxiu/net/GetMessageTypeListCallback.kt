/*
 * Bridges a MyStringCallback list result of MessageListBean items to the caller's lambda. The
 * constructor arguments choose how the superclass parses the response, including the optional
 * keyPath.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.MessageListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetMessageTypeListCallback(private val success: (ArrayList<MessageListBean>) -> Unit, clazz: Class<MessageListBean>, type: MyStringCallback.TYPE, keyPath: String?) : MyStringCallback<MessageListBean>(clazz, type, keyPath) {

    /**
     * Hands the parsed list over as is, without filtering. The success lambda is the only outlet.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<MessageListBean>) {
        success.invoke(list)
    }
}
