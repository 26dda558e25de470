/*
 * Receives a parsed UserWallet bean and caches it as AccountManager's shared userWallet before
 * handing the same object to the caller's success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.UserWallet
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetMyWalletCallback(private val success: (UserWallet) -> Unit, clazz: Class<UserWallet>, type: MyStringCallback.TYPE) :
    MyStringCallback<UserWallet>(clazz, type) {

    /**
     * A null bean skips both the cache update and the callback. The previously cached wallet
     * therefore stays in place.
     */
    override fun onCallbackBean(response: Response<String>, bean: UserWallet?) {
        bean?.let {
            AccountManager.instance.userWallet = bean
            success.invoke(bean)
        }
    }
}
