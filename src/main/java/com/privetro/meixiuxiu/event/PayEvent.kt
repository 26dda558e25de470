/*
 * Holds two flags, isFinish and complete, both initially false.
 */
package com.privetro.meixiuxiu.event

/**
 * 支付事件
 */
class PayEvent {
    constructor() {
        isFinish = false
    }

    /**
     * Property initializers run before this body, so finish replaces the default.
     */
    constructor(finish: Boolean) {
        isFinish = finish
    }

    var isFinish = false
    var complete = false
}
