/*
 * Holds one service provider's id, nickname and level label, all as strings.
 */
package com.privetro.meixiuxiu.bean

data class FWSBean(
    var serviceProvideLevelLabel: String,
    var serviceProvideId: String,
    var serviceProvideNickName: String
)
