/*
 * Passes IntegralShopBean lists to the caller together with the page number given at construction.
 * The page is echoed back, so the caller can match results to the request.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.IntegralShopBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.lzy.okgo.model.Response

class GetProductCollectionListCallback(
    private val success: (Int, ArrayList<IntegralShopBean>) -> Unit,
    private val page: Int,
    clazz: Class<IntegralShopBean>,
    type: MyStringCallback.TYPE,
    keyPath: String?
) : MyStringCallback<IntegralShopBean>(clazz, type, keyPath) {

    /**
     * The page value comes from the constructor, not from the response, so it reflects what was
     * requested.
     */
    override fun onCallbackList(response: Response<String>, list: java.util.ArrayList<IntegralShopBean>) {
        success.invoke(page, list)
    }
}
