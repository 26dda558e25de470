/*
 * Treats a non-empty string response as a token. It stores the token in AccountManager and also
 * passes the same string to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.StringUtils
import com.lzy.okgo.model.Response

class GetPhoneAuthKeyCallback(private val success: (String) -> Unit, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        // Empty responses leave the token untouched and skip success.
        if (!StringUtils.isEmpty(string)) {
            AccountManager.instance.token = string
            success.invoke(string)
        }
    }

    /**
     * Overrides the superclass's isShowToast to return true. How that flag is used is decided
     * inside MyStringCallback.
     */
    override fun isShowToast(): Boolean {
        return true
    }
}
