/*
 * Handles a login reply whose string payload is the token. A non-empty token is stored on the
 * AccountManager singleton before success runs; an empty one calls nothing.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.StringUtils
import com.lzy.okgo.model.Response

class LoginMobilePwdCallback(
        private val success:()->Unit,
        type: MyStringCallback.TYPE)
    : MyStringCallback<String>(type) {
    override fun isShowToast(): Boolean =true
    override fun onCallbackString(response: Response<String>, string: String) {
        if (!StringUtils.isEmpty(string)){
            AccountManager.getInstance().token=string
            success()
        }
    }
}
