/*
 * Delivers one page of invite entries to the caller with a flag that is true only when page is 1.
 * Both the normal list hook and the error hook call the same lambda, so the caller hears back on
 * every outcome handled here.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.InviteListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetInvateCallback(private val success: (Boolean, MutableList<InviteListBean>) -> Unit, val page: Int, c: Class<InviteListBean>, type: TYPE, s: String) : MyStringCallback<InviteListBean>(c, type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<InviteListBean>) {
        try {
            // The flag comes from the constructor's page, not the response: page 1 gives true and
            // page 3 gives false.
            success(page == 1, list)
        } catch (e: Exception) {
            // An exception thrown by the caller's own lambda lands here, and the lambda then runs
            // a second time with an empty list.
            e.printStackTrace()
            success(page == 1, ArrayList<InviteListBean>())
        }

    }

    override fun onError(response: Response<String>) {
        // A failed request still calls success, with an empty list and the same page flag.
        success(page == 1, ArrayList<InviteListBean>())
    }
}
