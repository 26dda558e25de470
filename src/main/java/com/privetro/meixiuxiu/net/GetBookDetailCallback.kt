/*
 * Delivers one BookHeadBean to success. The bean must be non-null when onCallbackBean runs,
 * because it is unwrapped with !! before the call.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.BookHeadBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetBookDetailCallback(private val success: (BookHeadBean) -> Unit,
                         c: Class<BookHeadBean>,
                         type: MyStringCallback.TYPE
)
    : MyStringCallback<BookHeadBean>(c, type)
{
    override fun onCallbackBean(response: Response<String>, bean: BookHeadBean?) {
        success(bean!!)
    }
}
