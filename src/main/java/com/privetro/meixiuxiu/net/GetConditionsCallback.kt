/*
 * Calls success with the parsed ConditionsBean only when onCallbackBean receives a non-null bean.
 * A null bean ends the response with no call at all.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ConditionsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetConditionsCallback(private val  success: (ConditionsBean) -> Unit,
                         c: Class<ConditionsBean>,
                         type: MyStringCallback.TYPE
)
    : MyStringCallback<ConditionsBean>(c, type)
{
    override fun onCallbackBean(response: Response<String>, bean: ConditionsBean?) {
        if(bean != null){
            success(bean)
        }
    }

}
