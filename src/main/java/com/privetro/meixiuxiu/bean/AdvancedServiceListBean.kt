/*
 * Holds one entry with an id, name, mobile number and level text; it is not Serializable.
 */
package com.privetro.meixiuxiu.bean

data class AdvancedServiceListBean(
    var id: Int,
    var mobile: String,
    var name: String,
    var serviceProvideLevelText: String
)
