/*
 * Passes the SubsidiesDetailsBean list parsed by MyStringCallback to success with page==1, so page
 * 1 gives true and any other page false; no tag is passed to the base.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.SubsidiesDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

import java.util.ArrayList

class NewreserveListCallback(
        private val success: (List<SubsidiesDetailsBean>,Boolean) -> Unit,
        private val page:Int,
        clazz: Class<SubsidiesDetailsBean>,
        type: MyStringCallback.TYPE)
    : MyStringCallback<SubsidiesDetailsBean>(clazz, type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<SubsidiesDetailsBean>) {
        success(list,(page==1))
    }

}
