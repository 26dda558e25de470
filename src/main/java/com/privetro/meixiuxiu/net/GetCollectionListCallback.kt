/*
 * Delivers CollectionProjectBean lists to success paired with the totalPage number taken from the
 * response body.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CollectionProjectBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

class GetCollectionListCallback(private val  success: (Int,ArrayList<CollectionProjectBean>) -> Unit,
                    c: Class<CollectionProjectBean>, type: MyStringCallback.TYPE, s: String
)
    : MyStringCallback<CollectionProjectBean>(c,type, s){
    override fun onCallbackList(response: Response<String>, list: ArrayList<CollectionProjectBean>) {

            // The body is read again here because the page count is taken from its "data" value
            // rather than from the list; totalPage 2 there gives success(2, list).
            val s=JsonUtil.getString(response.body(),"data")
            val totalPage=JsonUtil.getInt(s,"totalPage")
            success(totalPage,list)

    }
}
