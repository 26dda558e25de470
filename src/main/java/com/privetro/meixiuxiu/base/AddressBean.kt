package com.privetro.meixiuxiu.base

/**
 * Equality and hashing cover all four fields; mutating one changes the hash.
 */
data class AddressBean(
    var name: String, //姓名
    var phone: String, //号码
    var address: String, //详细地址
    var default: Boolean //是否默认地址
)
