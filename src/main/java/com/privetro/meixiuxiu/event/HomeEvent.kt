/*
 * Init copies the constructor string into goToIndex, which stays mutable afterward.
 */
package com.privetro.meixiuxiu.event

/**
 * 主页事件（跳转到tab）
 */
class HomeEvent(showFragmentPosition: String) {
    var goToIndex = ""

    init {
        goToIndex = showFragmentPosition
    }

}
