/*
 * Forwards the string body to the success lambda and passes the extra string through to the base
 * constructor.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.StringUtils
import com.lzy.okgo.model.Response

class CheckMobileYZMCallback(private val success: (String) -> Unit,
                             type: MyStringCallback.TYPE,
                             extra: String) : MyStringCallback<Boolean>(type, extra) {

    override fun onCallbackString(response: Response<String>, string: String) {
        // A body that StringUtils.isEmpty rejects is dropped, so the lambda only receives
        // non-empty text.
        if (!StringUtils.isEmpty(string)) {
            success.invoke(string)
        }
    }

}
