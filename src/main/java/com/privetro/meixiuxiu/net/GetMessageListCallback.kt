/*
 * Forwards a parsed list of MessageHomeBean items to the caller's success lambda. The class,
 * response type and optional keyPath go straight to the MyStringCallback superclass, which does
 * the parsing.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.MessageHomeBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetMessageListCallback(private val success: (ArrayList<MessageHomeBean>) -> Unit, clazz: Class<MessageHomeBean>, type: MyStringCallback.TYPE, keyPath: String?) :
    MyStringCallback<MessageHomeBean>(clazz, type, keyPath) {

    /**
     * Passes the list through unchanged. No error hook is overridden, so failures get only the
     * superclass handling.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<MessageHomeBean>) {
        success.invoke(list)
    }
}
