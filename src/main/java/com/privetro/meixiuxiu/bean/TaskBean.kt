/*
 * Mutable data class holding a task's id, type, text, icon, state and three integer progress
 * values.
 */
package com.privetro.meixiuxiu.bean

data class TaskBean(
    var id: Int,
    var type: String,
    var name: String,
    var content: String,
    var icon: String,
    var state: Int,
    var targetProgress: Int,
    var currentProgress: Int,
    var taskProgress: Int,
)
