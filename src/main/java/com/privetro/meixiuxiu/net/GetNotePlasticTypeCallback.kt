/*
 * Relays a BookCategoryBean list, parsed by MyStringCallback without a keyPath, to the supplied
 * success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.BookCategoryBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetNotePlasticTypeCallback(private val success: (ArrayList<BookCategoryBean>) -> Unit, clazz: Class<BookCategoryBean>, type: MyStringCallback.TYPE) :
    MyStringCallback<BookCategoryBean>(clazz, type) {

    /**
     * Invokes success with the list exactly as received from the superclass.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<BookCategoryBean>) {
        success.invoke(list)
    }
}
