/*
 * Returns the position given at construction to the success lambda and ignores the body; built
 * with position 3, it calls success(3).
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class DeleteAddressCallback(private val success: (Int) -> Unit, private val position: Int, type: MyStringCallback.TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        success.invoke(position)
    }

}
