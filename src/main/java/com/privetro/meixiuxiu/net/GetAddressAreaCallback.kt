/*
 * Caches the parsed AddressAreaBean list and then hands it to RequestHelper.parseJson with the
 * success lambda. That lambda takes three nested string lists and three matching nested int lists.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.AddressAreaBean
import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response
import com.tencent.mmkv.MMKV

class GetAddressAreaCallback(private val success: (List<String>, List<List<String>>, List<List<List<String>>>, List<Int>, List<List<Int>>, List<List<List<Int>>>) -> Unit,
                             clazz: Class<AddressAreaBean>,
                             type: MyStringCallback.TYPE) : MyStringCallback<AddressAreaBean>(clazz, type) {
    override fun onCallbackList(response: Response<String>, list: ArrayList<AddressAreaBean>) {
        // Stored as JSON in the default MMKV instance under the key address_area before parsing,
        // so the cache is written even if parsing later throws.
        MMKV.defaultMMKV().encode("address_area", JsonUtil.object2String(list))
        RequestHelper.parseJson(list, success)
    }
}
