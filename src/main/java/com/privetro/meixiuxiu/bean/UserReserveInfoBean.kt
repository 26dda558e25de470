/*
 * A data class with no default values, so all eight fields must be passed when it is constructed.
 */
package com.privetro.meixiuxiu.bean

data class UserReserveInfoBean(
    var consumptionBudget: Int,
    var exists: Int,
    var gender: Int,
    var paymentType: Int,
    var plastic: Int,
    var fullName: String,
    var mobile: String,
    var serviceProvideMobile: String
){

}
