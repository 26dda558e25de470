/*
 * Holds an integer id, a name and a mutable isSelect flag.
 */
package com.privetro.meixiuxiu.bean

data class YmbkYjBean(
    var id: Int,
    var name: String,
    var isSelect: Boolean
)
