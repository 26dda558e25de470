/*
 * Holds a shorter address record than AddressDetailsBean, with addressId typed as a String rather
 * than an Int.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class AddressListBean(
    var name: String,
    var mobileNumber: String,
    var address: String,
    var addressId: String,
    var isDefault: Int,
) : Serializable
