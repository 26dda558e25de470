/*
 * Callback for one-level verification. When the status is "200", it passes back the realName and
 * idCard it was constructed with.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

/**
 * 一级认证
 */
class ValidateOneLevelCallback(private val success: (String,String) -> Unit,private val realName:String,private val idCard:String, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        // The status is read from response.body() rather than from the string parameter.
        val status = JsonUtil.getString(response.body(),"status")
        // The comparison is against the text "200". Any other status, or a missing one, skips
        // success.
        if(status == "200"){
            success.invoke(realName,idCard)
        }
    }

    override fun isShowToast(): Boolean {
        return true
    }


}
