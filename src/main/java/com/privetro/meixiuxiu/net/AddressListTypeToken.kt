/*
 * Records the generic type List<AddressListBean> for Gson, which type erasure would otherwise lose
 * at runtime.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.bean.AddressListBean
import com.google.gson.reflect.TypeToken

class AddressListTypeToken : TypeToken<List<AddressListBean>>()
