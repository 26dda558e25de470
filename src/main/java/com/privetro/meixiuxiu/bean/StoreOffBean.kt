/*
 * Data class holding two required string fields, noteOff and storeOff.
 */
package com.privetro.meixiuxiu.bean

data class   StoreOffBean (
    var noteOff:String,
    var storeOff:String
)
