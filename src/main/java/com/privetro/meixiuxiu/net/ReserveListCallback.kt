/*
 * Sends the SubsidiesDetailsBean list that the base parses with the class, TYPE and tag to
 * success. The second argument is true only when page equals 1.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.SubsidiesDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

import java.util.ArrayList

class ReserveListCallback (
        private val success:(List<SubsidiesDetailsBean>,Boolean)->Unit,
        private val page:Int,
        clazz: Class<SubsidiesDetailsBean>,
        type: MyStringCallback.TYPE,
        tag: String?
) : MyStringCallback<SubsidiesDetailsBean>(clazz,type, tag) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<SubsidiesDetailsBean>)=success(list,(page==1))
}
