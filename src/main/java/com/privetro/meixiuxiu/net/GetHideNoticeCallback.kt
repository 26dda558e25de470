/*
 * Ignores the reply: onCallbackString is empty and there is no success lambda to report to.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetHideNoticeCallback(type: TYPE) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
    }

}
