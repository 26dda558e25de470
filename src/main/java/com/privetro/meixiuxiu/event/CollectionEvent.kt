/*
 * Carries one mutable flag, isAllCheck, which starts false until set.
 */
package com.privetro.meixiuxiu.event

/**
 * 收藏事件
 */
class CollectionEvent {
    var isAllCheck = false
}
