/*
 * Calls success only with a non-null ConfirmOrderDetailsBean, and a null bean produces no call.
 * The extra string s goes to the base constructor.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.model.Response

class GetConfirmOrderDetailsCallback(private val  success: (ConfirmOrderDetailsBean) -> Unit,
                         c: Class<ConfirmOrderDetailsBean>,
                         type: MyStringCallback.TYPE, s: String
)
    : MyStringCallback<ConfirmOrderDetailsBean>(c, type, s)
{
    override fun onCallbackBean(response: Response<String>, bean: ConfirmOrderDetailsBean?) {
        if(bean != null){
            success(bean)
        }
    }

    override fun onError(msg: String) {
        // Error messages appear as a long toast; the "" + prefix makes the text a String.
        ToastUtils.showLong(""+msg)


    }

}
