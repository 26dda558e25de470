/*
 * Wraps a single mutable name string in a data class.
 */
package com.privetro.meixiuxiu.bean

data class ProjectNameBean(
        var name : String
)
