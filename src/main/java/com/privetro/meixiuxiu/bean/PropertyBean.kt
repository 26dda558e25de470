/*
 * Groups a property, identified by id and name, with its list of values, each carrying its own
 * selection flag.
 */
package com.privetro.meixiuxiu.bean

data class PropertyBean(
        var propertyId : Int,
        var propertiesName : String,
        var propertyValueLists : List<PropertyValueBean>
){
    data class PropertyValueBean(
            var propertyValueId : Int,
            var propertiesValue : String,
            var isSelect : Boolean
    )
}
