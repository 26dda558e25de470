package com.privetro.meixiuxiu.net

/**
 * 结果：code 0 成功，1 未认证，2 其它错误；msg 提示文字
 */
data class SuccessModel(val code: Int, val msg: String)
