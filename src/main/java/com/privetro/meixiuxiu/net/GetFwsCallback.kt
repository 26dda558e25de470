/*
 * Delivers a FWSBean that must be non-null, as onCallbackBean unwraps it with !!. Errors appear as
 * a short toast through onError(msg), and isShowToast answers false.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.FWSBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.ToastUtil
import com.lzy.okgo.model.Response

class GetFwsCallback(private val success: (FWSBean) -> Unit, c: Class<FWSBean>, type: TYPE) : MyStringCallback<FWSBean>(c, type) {
    override fun onCallbackBean(response: Response<String>, bean: FWSBean?) {
        success(bean!!)
    }


    override fun onError(msg: String) {
        ToastUtil.shortToast(msg)
    }

    override fun isShowToast() = false
}
