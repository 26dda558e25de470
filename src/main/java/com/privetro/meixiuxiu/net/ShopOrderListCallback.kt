/*
 * Callback for one page of the shop order list. It hands the received list to the success lambda
 * along with a first-page flag.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.ShopOrderListBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

/**
 * 获取商城订单列表
 */
class ShopOrderListCallback(private val success: (Boolean, ArrayList<ShopOrderListBean>) -> Unit, private val page: Int, clazz: Class<ShopOrderListBean>, type: TYPE, vararg keys: String) : MyStringCallback<ShopOrderListBean>(clazz, type, *keys) {

    override fun onCallbackList(response: Response<String>, list: ArrayList<ShopOrderListBean>) {
        // The flag is true only when page equals 1. For example, page 1 gives true and page 3
        // gives false, so the caller can tell the first page from later ones.
        success.invoke(page == 1, list)
    }
}
