/*
 * Stores the UserInfo parsed by the base callback in the AccountManager singleton, then passes it
 * to success. It also turns off the base callback's toast, and a null bean leads to neither step.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.UserInfo
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetUserInfoCallback(private val success: (UserInfo) -> Unit,
                                clazz: Class<UserInfo>,
                                type: MyStringCallback.TYPE
) : MyStringCallback<UserInfo>(clazz, type) {


    /**
     * Returning false here overrides the base callback's choice about showing a toast for this
     * request.
     */
    override fun isShowToast(): Boolean {
        return false
    }

    override fun onCallbackBean(response: Response<String>, bean: UserInfo?) {
        if (bean != null) {
            // The info is saved before success runs, so the caller can already read it from
            // AccountManager.
            AccountManager.getInstance().setUserInfo(bean)
            success.invoke(bean)
        }
    }

}
