/*
 * Logs the raw response string at error level, then hands the same string to success without
 * parsing it.
 */
package com.privetro.meixiuxiu.net

import android.util.Log
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetDlsMoneyCallback(private val success: (String) -> Unit, type: TYPE) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        Log.e("strrrrrr",string)
        success(string)
    }


}
