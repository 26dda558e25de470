/*
 * Throttles repeated clicks with a single shared timestamp, so every caller in the process shares
 * one window.
 */
package com.privetro.meixiuxiu.utils

object ClickUtil {
    private var lastClickTime: Long = 0
    private var MIN_CLICK_DELAY_TIME = 1000//(1秒内不能连续点击)

    fun isFastClick(): Boolean = isFastClick(MIN_CLICK_DELAY_TIME.toLong())

    fun isFastClick(time: Long): Boolean {
        var flag = false
        val curClickTime = System.currentTimeMillis()
        // Returns true and records the time only when at least `time` ms have passed since the
        // last true result. For example, with 1000 ms, a call 400 ms later returns false.
        if (curClickTime - lastClickTime >= time) {
            flag = true
            lastClickTime = curClickTime
        }
        return flag
    }
}
