/*
 * Pairs an integer type with mutable mobile and pwdToken strings.
 */
package com.privetro.meixiuxiu.event

/**
 * 重置密码事件
 */
class ResetPasswordEvent(var type: Int) {
    var mobile: String = ""
    var pwdToken: String = ""
}
