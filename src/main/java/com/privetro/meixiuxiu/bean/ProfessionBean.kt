/*
 * Holds a mutable text label paired with a value string.
 */
package com.privetro.meixiuxiu.bean

data class ProfessionBean(
        var text : String,
        var value : String
)
