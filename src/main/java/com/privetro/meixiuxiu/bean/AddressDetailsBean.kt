/*
 * Holds one address, pairing each region name with its numeric id for province, city, district and
 * street; being Serializable, it can be written whole with Java object serialization.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class AddressDetailsBean(
    var address: String,
    var addressId: Int,
    var city: String,
    var cityId: Int,
    var district: String,
    var districtId: Int,
    var isDefault: Int,
    var mobileNumber: String,
    var name: String,
    var province: String,
    var provinceId: Int,
    var street: String,
    var streetId: Int,
    var zipcode: Int
) : Serializable
