/*
 * Hands the ProjectBean ArrayList that MyStringCallback parses, using the class, TYPE and tag,
 * straight to success, which accepts it as a MutableList.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ProjectBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

import java.util.ArrayList

class QualityPlasticListCallback(
        private val success:(MutableList<ProjectBean>)->Unit,
        clazz: Class<ProjectBean>,
        type: MyStringCallback.TYPE, tag: String?
) : MyStringCallback<ProjectBean>(clazz,type, tag) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<ProjectBean>)=success(list)
}
