/*
 * Holds a service's mobile, name and level text as mutable strings, each defaulting to empty.
 */
package com.privetro.meixiuxiu.bean

/**
 * 我的服务数据
 */
class MyServiceBean {
    var mobile: String = ""
    var name: String = ""
    var serviceProvideLevelText: String = ""
}
