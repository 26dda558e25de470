/*
 * Runs callbacks on one shared Handler after a delay, 500 ms by default.
 */
package com.privetro.meixiuxiu.utils

import android.os.Handler

object HandlerUtil{
    private const val DEF_TIME = 500L
    private val handler = Handler()
    @JvmOverloads
    fun delayedTask(callback:()->Unit,time:Long= DEF_TIME){
        handler.postDelayed({callback()},time)
    }
}
