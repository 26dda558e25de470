/*
 * Forwards the unparsed string from onCallbackString to success, leaving any decoding to the
 * lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetDetailsPageOffCallback(private val success: (String)->Unit,type: TYPE): MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        success(string)
    }


}
