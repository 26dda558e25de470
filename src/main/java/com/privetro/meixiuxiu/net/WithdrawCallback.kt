/*
 * Reports a withdrawal's outcome through one success lambda as a SuccessModel code: 0 for success,
 * 1 or 2 for errors.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class WithdrawCallback(private val success: (data: SuccessModel) -> Unit, type: TYPE) :
    MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success(SuccessModel(0, "提现成功"))
    }

    override fun onError(msg: String) {
        // Code 1 needs an exact match on this message; any other error text falls to code 2.
        if (msg == "您还未进行实名认证或者银行卡认证") {
            success(SuccessModel(1, "您还未进行实名认证或者银行卡认证"))
        } else {
            success(SuccessModel(2, msg))
        }

    }

    override fun isShowToast(): Boolean {
        return true
    }
}
