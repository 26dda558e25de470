/*
 * Parses a reservation page from the raw response body and passes its items to success with a
 * first-page flag.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ReservationBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

class NewSubsidiesListCallback(
        private val success:(List<ReservationBean.DataBean>,Boolean)->Unit,
        private val page:Int,
        type: MyStringCallback.TYPE
) : MyStringCallback<String>(type) {
    override fun onCallbackString(response: Response<String>, string: String) {
        // Uses the body's "data" field, not the string argument. A null parse skips success, and
        // only page 1 sends true.
        val bean=JsonUtil.getBean(JsonUtil.getString(response.body(),"data"),ReservationBean::class.java)
        if (bean!=null)success(bean.data,page==1)
    }
}
