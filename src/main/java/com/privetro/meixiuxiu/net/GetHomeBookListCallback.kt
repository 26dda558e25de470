/*
 * Passes HomeBookListBean lists to success, flagged true only for page 1. If success throws, the
 * trace is printed and success is retried with an empty list.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.HomeBookListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetHomeBookListCallback(private val success: (Boolean, List<HomeBookListBean>) -> Unit, val page: Int, c: Class<HomeBookListBean>, type: TYPE, s: String) : MyStringCallback<HomeBookListBean>(c, type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<HomeBookListBean>) {
        try {
            success(page == 1, list)
        } catch (e: Exception) {
            e.printStackTrace()
            success(page == 1, ArrayList<HomeBookListBean>())
        }

    }
}
