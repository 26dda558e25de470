/*
 * Carries an error-style response of timestamp, status, error, message and path, all strings.
 */
package com.privetro.meixiuxiu.bean

data class RuleModel(
    var timestamp: String,
    var status: String,
    var error: String,
    var message: String,
    var path: String
)
