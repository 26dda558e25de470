/*
 * Mutable profile record whose properties all start as empty strings, zero or false, so an
 * instance can be created with no arguments and filled in field by field; several values come as a
 * raw id or code beside a text label, such as cityId with cityLabel or gender with genderLabel.
 */
package com.privetro.meixiuxiu.bean

class UserInfo {
    var id: String = ""
    var birthday: String = ""
    var income: String = ""
    var career: String = ""
    var nickName: String = ""
    var gender: Int = 0
    var provinceLabel: String =""
    var genderLabel: String = ""
    var mobile: String = ""
    var avatar: String = ""
    var cityId: String = ""
    var provinceId: String = ""
    var paramsDesc: String = ""
    var districtId: String = ""
    var maritalStatus: Int = 0
    var cityLabel: String = ""
    /**
     * The balances are Float, so they are subject to binary rounding, and each reads as 0 until it
     * is set.
     */
    var withdrawBalance: Float = 0f
    var coffeeBeansBalance: Float = 0f
    var subsidyAmout: Float = 0f

    var careerLabel: String = ""
    var incomeLabel: String = ""
    var districtLabel: String = ""
    var idCard: String = ""
    var realName: String = ""
    var idCardImageFront: String = ""
    var idCardImageBack: String = ""
    var isPayPassword: Boolean = false
    var orderState: String =""
    var serviceProvideLevel = 0
    var pointBalance = 0
    var storeOff: String = ""
    var maritalStatusLabel: String = ""
    var userLabel: String = ""
    var cardNo: String = ""
    var isReal:String = ""
    var isBankNo:String = ""
    var openId:String = ""
    var wxNickName:String = ""
    var unionId:String = ""
    var commission = 0f


}
