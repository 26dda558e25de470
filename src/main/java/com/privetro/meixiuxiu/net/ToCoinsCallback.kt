/*
 * Callback for converting to coins. On success it reports a fixed SuccessModel, and errors are
 * always toasted.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.ToastUtil
import com.lzy.okgo.model.Response

/**
 * 转换金币
 */
class ToCoinsCallback(private val success: (SuccessModel) -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        // The response content is ignored, and the same SuccessModel(0, "转换成功") is sent every
        // time.
        success.invoke(SuccessModel(0, "转换成功"))

    }


    /**
     * The error message is shown as a short toast.
     */
    override fun onError(msg: String) {
        ToastUtil.shortToast(msg)
    }

    override fun isShowToast(): Boolean {
        return true
    }

}
