/*
 * Passes BookListBean lists to success, flagged true only when page is 1 (page 3 gives false).
 * onError sends an empty list instead.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.BookListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetAllReserveListCallback(private val  success: (Boolean, List<BookListBean>) -> Unit,
                    private val  page: Int, c: Class<BookListBean>, type: MyStringCallback.TYPE, s: String
)
    : MyStringCallback<BookListBean>(c,type, s){
    override fun onCallbackList(response: Response<String>, list: ArrayList<BookListBean>) {
        // An exception thrown by success is printed, then success is called once more with an
        // empty list.
        try {
            success(page == 1,list)
        } catch (e: Exception) {
            e.printStackTrace()
            success(page == 1,ArrayList())
        }

    }

    override fun onError(response: Response<String>) {
        success(page == 1,ArrayList())
    }
}
