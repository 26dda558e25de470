/*
 * Wraps a single url string in a data class.
 */
package com.privetro.meixiuxiu.bean

data class DomainUrlBean(
    var url: String
)
