/*
 * Holds one banner entry as mutable properties; every Int starts at zero and every String empty,
 * so none is null.
 */
package com.privetro.meixiuxiu.bean

class BannerBean {
    var isOpen: Int = 0
    var isShow: Int = 0
    var position: Int = 0
    var state: Int = 0
    var type:Int = 0
    var id: String = ""
    var picUrl: String = ""
    var objId: String = ""
    var jumpUrl: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var title: String = ""
    var content: String = ""
    var msgId: String = ""
}
