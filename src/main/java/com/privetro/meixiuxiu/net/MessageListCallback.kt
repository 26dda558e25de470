/*
 * Receives the MessageDetailsBean list that MyStringCallback parses with the class, TYPE and tag
 * given here, and passes that same list to success unchanged.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.MessageDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

import java.util.ArrayList

class MessageListCallback(
        private val success:(List<MessageDetailsBean>)->Unit,
        clazz: Class<MessageDetailsBean>,
        type: MyStringCallback.TYPE,
        tag: String?) : MyStringCallback<MessageDetailsBean>(clazz,type, tag) {

    override fun onCallbackList(response: Response<String>, list: ArrayList<MessageDetailsBean>)=success(list)
}
