package com.privetro.meixiuxiu.net

/**
 * Shared no-op lambda, for calls that need a success callback but ignore the outcome.
 */
object SendVerifyCodeCallback:()->Unit{
    override fun invoke() {
    }

}
