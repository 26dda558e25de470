/*
 * Works like the password login: it answers true to isShowToast, stores a non-empty string payload
 * as the AccountManager token, and only then calls success.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.StringUtils
import com.lzy.okgo.model.Response

class LoginMobileYZMCallback(
        private val success:()->Unit,
        type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun isShowToast():Boolean=true
    override fun onCallbackString(response: Response<String>, string: String) {
        if (!StringUtils.isEmpty(string)){
            AccountManager.getInstance().token=string
            success()
        }
    }
}
