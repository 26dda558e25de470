/*
 * Passes the parsed BookInfoBean to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.BookInfoBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class CreateBookCallback(private val success: (BookInfoBean) -> Unit, clazz: Class<BookInfoBean>, type: MyStringCallback.TYPE) : MyStringCallback<BookInfoBean>(clazz, type) {
    override fun onCallbackBean(response: Response<String>, bean: BookInfoBean?) {
        // If the bean is null, !! throws a NullPointerException and the lambda is not called.
        success.invoke(bean!!)
    }
}
