/*
 * Serializable record of a status code, message and URL.
 */
package com.privetro.meixiuxiu.bean

import java.io.Serializable

data class QualificationsBean(

        var status: Int,
        var msg: String,
        var url: String
) : Serializable
