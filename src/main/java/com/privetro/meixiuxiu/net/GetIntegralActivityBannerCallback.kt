/*
 * Forwards the list of PointActivityBannerBean items that the base callback builds, using the
 * class, type and key string s, straight to the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.PointActivityBannerBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetIntegralActivityBannerCallback(private val success: (List<PointActivityBannerBean>) -> Unit, c: Class<PointActivityBannerBean>, type: TYPE, s: String) : MyStringCallback<PointActivityBannerBean>(c, type, s) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<PointActivityBannerBean>) {
        // The ArrayList reaches the caller as a read-only List, and nothing is filtered or copied
        // on the way.
        success(list)
    }


}
