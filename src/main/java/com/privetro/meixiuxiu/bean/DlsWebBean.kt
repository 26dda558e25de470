/*
 * Holds an integer type code together with a params payload of any type.
 */
package com.privetro.meixiuxiu.bean

data class DlsWebBean(
    var type: Int,
    var params: Any

)
