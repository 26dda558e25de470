/*
 * Delivers a list of MineSignInListBean items, parsed by MyStringCallback from the class, type and
 * optional keyPath given here, to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.MineSignInListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetMineSignListCallback(
    private val success: (ArrayList<MineSignInListBean>) -> Unit, clazz: Class<MineSignInListBean>, type: MyStringCallback.TYPE, keyPath: String?
) : MyStringCallback<MineSignInListBean>(clazz, type, keyPath) {

    /**
     * Forwards the list untouched. Error paths are not overridden and stay with the superclass.
     */
    override fun onCallbackList(response: Response<String>, list: ArrayList<MineSignInListBean>) {
        success.invoke(list)
    }
}
