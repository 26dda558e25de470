/*
 * Parses a paged comment response into CommentProductDetailsBean items for success, flagged true
 * only for page 1. It also answers false to isShowToast.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.CommentProductDetailsBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import org.json.JSONObject

class GetCommentListCallback(private val  success: (Boolean,List<CommentProductDetailsBean>) -> Unit,
                    private val  page: Int,type: MyStringCallback.TYPE
)
    : MyStringCallback<String>(type){
    override fun onCallbackString(response: Response<String>, string: String) {
        // This outer parse lies outside the try, so only the later steps fall back to an empty
        // list.
        val result = JSONObject(string)
        try {
            // Items are nested as {"data":{"data":[...]}}.
            val data = JSONObject(result.getString("data")).getString("data")
            val list = Gson().fromJson<List<CommentProductDetailsBean>>(data, object : TypeToken<List<CommentProductDetailsBean>>() {

            }.type)
            success(page == 1, list)
        } catch (e: Exception) {
            success(page == 1, ArrayList())
        }

    }
    override fun isShowToast(): Boolean {
        return false
    }
}
