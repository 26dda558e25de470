package com.privetro.meixiuxiu.bean

/**
 * All four fields are non-null Strings, so every value must be supplied.
 */
data class NotificationEntity(var objId: String, var type: String, var title: String, var content: String)

/**
 * objId:目标id
 * type:类型
 * title:标题
 * content:内容
 */
