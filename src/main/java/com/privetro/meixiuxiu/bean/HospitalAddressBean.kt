/*
 * Holds a name and id with a Boolean show flag.
 */
package com.privetro.meixiuxiu.bean

data class HospitalAddressBean(var name: String, var id: String, var show: Boolean)
