/*
 * Mutable project record whose fields all start empty, zero or false, so it builds without
 * arguments.
 */
package com.privetro.meixiuxiu.bean

class ProjectBean {
    var id: String = ""
    var name = ""
    var hospitalName = ""
    var originPrice = 0
    var price = 0
    var reserveNumber = 0
    var imageUrl = ""
    var picDesc = ""
    var distance = ""
    var isCheck = false
}
