/*
 * Plain class rather than a data class, so two instances are equal only when they are the same
 * object.
 */
package com.privetro.meixiuxiu.bean

class MineSignInListBean {
    var createTime: String = ""
}
