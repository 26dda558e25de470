/*
 * A function object that does nothing, for use wherever a `() -> Unit` success lambda is required.
 */
package com.privetro.meixiuxiu.net

/**
 * 发送验证码的空实现
 */
object SendVerifyCode1Noop : () -> Unit {
    override fun invoke() {

    }

}
