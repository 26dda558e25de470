/*
 * Callback for changing the phone number. It logs the account out, then stores the returned string
 * as the new token before signalling success.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.StringUtils
import com.lzy.okgo.model.Response

/**
 * 修改手机号，成功后退出登录并保存返回的新 token
 */
class UpdatePhone1Callback(private val success: () -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun isShowToast(): Boolean {
        return true
    }

    override fun onCallbackString(response: Response<String>, string: String) {
        // The logout happens before the empty check. An empty response therefore still logs out,
        // but it neither stores a token nor calls success.
        AccountManager.getInstance().loginOut()
        if (!StringUtils.isEmpty(string)) {
            AccountManager.getInstance().token = string
            success.invoke()
        }
    }
}
