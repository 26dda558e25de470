/*
 * Holds an id and name with a mutable list of id/title entries.
 */
package com.privetro.meixiuxiu.bean

data class YmbkEjBean(
    var id: String,
    var name: String,
    var list: MutableList<List>
) {

    /**
     * Shadows Kotlin's List inside this class, so the list field holds these entries.
     */
    data class List(
        var id: String,
        var title: String
    )
}
