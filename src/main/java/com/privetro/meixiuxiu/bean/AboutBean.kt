/*
 * Holds mutable string fields for contact details, a description and the current version.
 */
package com.privetro.meixiuxiu.bean

data class AboutBean(
        var weibo: String,
        var publicNo: String,
        var telephone: String,
        var description: String,
        var currentVersion: String
)
