/*
 * Groups filter and sort options as four lists of id and name entries. Each nested class is
 * Serializable too, because serializing the outer object also serializes every element in its
 * lists.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class ConditionsBean(
    var area: List<City>,
    var plastic: List<Plastic>,
    var doctorSort: List<DoctorSort>,
    var plasticSort: List<PlasticSort>
) : Serializable {
    data class City(
        var id: Int,
        var name: String,
        var isSelect: Boolean = false
    ) : Serializable

    data class Plastic(
        var id: Int,
        var name: String
    ) : Serializable

    data class DoctorSort(
        var id: Int,
        var name: String
    ) : Serializable

    data class PlasticSort(
        var id: Int,
        var name: String
    ) : Serializable
}
