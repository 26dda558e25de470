/*
 * Hands the string from onCallbackString to success without parsing it. This class overrides
 * nothing on the error path.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetBindWxCallback(private val success: (String) -> Unit,type : MyStringCallback.TYPE)
    : MyStringCallback<String>(type){

    override fun onCallbackString(response: Response<String>, string: String) {
       success(string)
    }
}
