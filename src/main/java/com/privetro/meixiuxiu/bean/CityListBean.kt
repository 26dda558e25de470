/*
 * Describes an area node that can nest child areas and carries a selection flag.
 */
package com.privetro.meixiuxiu.bean

class CityListBean : BaseBean {

    var isSelect = false
    var id = ""
    var areaname = ""
    var parentId = ""
    var zipcode = ""
    var childBean: List<CityListBean>? = null
    var name = ""

    /**
     * Both constructors set areaname; name stays empty unless assigned later.
     */
    constructor(name: String) {
        this.areaname = name
    }

    constructor(name: String, childBean: List<CityListBean>?) : super() {
        this.areaname = name
        this.childBean = childBean
    }
}
