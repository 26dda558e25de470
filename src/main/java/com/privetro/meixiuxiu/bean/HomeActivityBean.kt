/*
 * Plain class rather than a data class, so equality is by reference; every field defaults to an
 * empty string or zero.
 */
package com.privetro.meixiuxiu.bean

class HomeActivityBean {
    var id: String = ""
    var title: String = ""
    var imageUrl: String = ""
    var description: String = ""
    var isH5Page: Int = 0
    var position: Int = 0
}
