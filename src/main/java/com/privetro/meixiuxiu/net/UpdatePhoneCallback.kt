/*
 * Callback for changing the phone number that takes no success lambda. Its only reaction to a
 * response string is a fixed toast.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.ToastUtil
import com.lzy.okgo.model.Response

/**
 * 修改手机号
 */
class UpdatePhoneCallback(type: TYPE) : MyStringCallback<String>(type) {

    override fun isShowToast(): Boolean {
        return true
    }

    override fun onCallbackString(response: Response<String>, string: String) {
        ToastUtil.shortToast("修改成功")
    }
}
