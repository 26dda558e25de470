/*
 * Extracts only the path field of the RuleModel bean and passes that string to success. A null
 * bean leads to no call.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.RuleModel
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetDescriptionCallback(private val success: (String) -> Unit, c: Class<RuleModel>, type: TYPE) : MyStringCallback<RuleModel>(c, type) {
    override fun onCallbackBean(response: Response<String>, bean: RuleModel?) {
        if (bean != null) {
            success(bean.path)
        }
    }


}
