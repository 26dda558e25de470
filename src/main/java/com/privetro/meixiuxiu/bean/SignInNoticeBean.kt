/*
 * Holds a mobile and persistentDays, both as Strings, unlike OtherSignBean's Int persistentDays.
 */
package com.privetro.meixiuxiu.bean

class SignInNoticeBean {
    var mobile =""
    var persistentDays = ""
}
