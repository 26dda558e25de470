/*
 * Models a three-level area tree in which a province holds cities and each city holds towns.
 */
package com.privetro.meixiuxiu.bean

data class AddressAreaBean(
        var provinceid: Int,
        var province: String,
        var city: List<City>
) {
    data class City(
            var cityId: Int,
            var name: String,
            var town: List<Town>
    ) {
        /**
         * A town is keyed by id, while a city uses cityId.
         */
        data class Town(
                var id: Int,
                var name: String
        )
    }
}
