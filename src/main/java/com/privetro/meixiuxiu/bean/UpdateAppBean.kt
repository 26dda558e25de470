/*
 * Holds an integer forcedUpdate value plus apkUrl and version strings.
 */
package com.privetro.meixiuxiu.bean

data class UpdateAppBean(
    var forcedUpdate: Int,
    var apkUrl: String,
    var version: String,
)
