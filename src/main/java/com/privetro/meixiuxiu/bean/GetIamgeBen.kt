/*
 * Data class holding two strings, name and file, with generated equality and copy.
 */
package com.privetro.meixiuxiu.bean

data class GetIamgeBen(
    var name: String,
    var file: String
)
