/*
 * Forwards the BannerBean list to success exactly as received. s is passed only to the base
 * constructor, and no onError override gives an empty-list fallback.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetBannerListCallback(private val success: (ArrayList<BannerBean>) -> Unit,
                         c: Class<BannerBean>,
                         type: MyStringCallback.TYPE,
                         s: String) : MyStringCallback<BannerBean>(c, type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<BannerBean>) {
        success(list)
    }
}
