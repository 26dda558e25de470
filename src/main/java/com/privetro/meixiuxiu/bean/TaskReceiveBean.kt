/*
 * Mutable data class for a task entry with an integer point count, while progress is held both as
 * an Int and as a String.
 */
package com.privetro.meixiuxiu.bean

data class TaskReceiveBean(
    var id: Int,
    var pointNumber: Int,
    var state: Int,
    var taskProgress: Int,
    var content: String,
    var icon: String,
    var name: String,
    var progress: String,
    var type: String,
)
