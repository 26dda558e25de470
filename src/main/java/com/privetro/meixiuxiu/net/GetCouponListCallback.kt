/*
 * Passes CouponBean lists to success with a flag that is true only when page is 1. page is a
 * public property, and errors use the inherited handling.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CouponBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetCouponListCallback(private val success: (Boolean, List<CouponBean>) -> Unit, val page: Int, c: Class<CouponBean>, type: TYPE, s: String) : MyStringCallback<CouponBean>(c, type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<CouponBean>) {
        success(page == 1, list)
    }


}
