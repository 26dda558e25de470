/*
 * Passes AlbumListBean lists to success with a flag that is true only for page 1. A request error
 * sends an empty list with that flag.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.AlbumListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetAlbumCallback(private val  success: (Boolean,List<AlbumListBean>) -> Unit,
                    private val  page: Int, c: Class<AlbumListBean>, type: MyStringCallback.TYPE, s: String
)
    : MyStringCallback<AlbumListBean>(c,type, s){


    override fun onCallbackList(response: Response<String>, list: ArrayList<AlbumListBean>) {
        // If success itself throws, the trace is printed and success runs again with an empty
        // list.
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
