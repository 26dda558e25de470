/*
 * Passes the SubsidiesDetailsBean list parsed with the class, TYPE and tag to success with
 * page==1. For example, page 1 gives true and page 3 gives false.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.SubsidiesDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

import java.util.ArrayList

class ReserveInvtationListCallback(
        private val success:(List<SubsidiesDetailsBean>,Boolean)->Unit,
        private val page:Int,
        clazz: Class<SubsidiesDetailsBean>,
        type: MyStringCallback.TYPE,
        tag: String?
) : MyStringCallback<SubsidiesDetailsBean>(clazz,type, tag) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<SubsidiesDetailsBean>)=success(list,(page==1))


}
