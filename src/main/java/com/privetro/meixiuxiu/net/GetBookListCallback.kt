/*
 * Passes BookInfoListBean lists to success with the flag page == 1, so page 1 gives true and page
 * 2 gives false. onError reports an empty list.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.BookInfoListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetBookListCallback(private val  success: (Boolean,List<BookInfoListBean>) -> Unit,
                    private val  page: Int, c: Class<BookInfoListBean>, type: MyStringCallback.TYPE, s: String
)
    : MyStringCallback<BookInfoListBean>(c,type, s){
    override fun onCallbackList(response: Response<String>, list: ArrayList<BookInfoListBean>) {
        // Should success throw, the trace is printed and success is retried with an empty list.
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
