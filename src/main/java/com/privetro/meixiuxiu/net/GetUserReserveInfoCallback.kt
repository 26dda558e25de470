/*
 * Passes the UserReserveInfoBean parsed by the base callback to success, but only when it is
 * non-null. Otherwise nothing is called.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.UserReserveInfoBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetUserReserveInfoCallback(private val success: (UserReserveInfoBean) -> Unit,
                                       clazz: Class<UserReserveInfoBean>,
                                       type: MyStringCallback.TYPE
) : MyStringCallback<UserReserveInfoBean>(clazz, type) {
    override fun onCallbackBean(response: Response<String>, bean: UserReserveInfoBean?) {
        // With a null bean the caller gets no callback at all.
        if (bean != null) {
            success.invoke(bean)
        }
    }
}
