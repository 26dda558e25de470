/*
 * Holds one collected project entry, each field kept as a string, plus an isCheck flag.
 */
package com.privetro.meixiuxiu.bean

class CollectionProjectBean {

    var isCheck = false
    var favId = ""
    var plasticId = ""
    var plasticName = ""
    var hospitalName = ""
    var originPrice = ""
    var price = ""
    var reserveNumber = ""
    var address = ""
    var image = ""
    var distance = ""

}
