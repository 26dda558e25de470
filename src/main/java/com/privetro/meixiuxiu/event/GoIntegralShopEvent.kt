/*
 * Stores the constructor string in mutable goToIndex, assigned during init.
 */
package com.privetro.meixiuxiu.event

//进入积分商城页面事件
class GoIntegralShopEvent(showFragmentPosition: String) {
    var goToIndex = ""

    init {
        goToIndex = showFragmentPosition
    }
}
