/*
 * Carries one book's cover, ids, page, limit, state and version; as a data class, equality and
 * copy cover every property.
 */
package com.privetro.meixiuxiu.bean

data class BookInfoBean(var coverImgUrl: String, var doctorId: Int, var id: Int,
                        var limit: Int, var label: String, var remark: String, var page: Int,
                        var reserveId: Int, var state: Int, var userId: Int, var currentVersion: String,
                        var params: List<String>)
