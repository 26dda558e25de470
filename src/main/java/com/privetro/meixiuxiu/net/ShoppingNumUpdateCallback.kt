/*
 * Callback for a shopping quantity update. On a response string it passes back the numType it was
 * built with, unchanged, so the caller can tell which update finished.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class ShoppingNumUpdateCallback(private val success: (Int) -> Unit, private val numType: Int, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(numType)
    }
}
