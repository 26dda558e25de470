/*
 * Records each Activity passed to createActivity in insertion order. The newest one serves as the
 * current screen, and all of them can be finished at once. The list is not cleaned up by itself;
 * each Activity must call removeActivity when it goes away.
 */
package com.privetro.meixiuxiu.helper

import android.app.Activity

class ActivityManage private constructor() {
    private val mCreateActivityList = ArrayList<Activity>()

    /**
     * 打开的Activity
     */
    val createActivityList: List<Activity>
        get() = mCreateActivityList

    /**
     * 获取栈顶Activity（堆栈中最后一个压入的）
     */
    val topActivity: Activity?
        get() = if (mCreateActivityList.size == 0)
            /**
             * Null when nothing is registered, so callers must check before use.
             */
            null
        else
            mCreateActivityList[mCreateActivityList.size - 1]

    /**
     * 添加Activity到堆栈
     */
    fun createActivity(activity: Activity) {
        mCreateActivityList.add(activity)
    }

    /**
     * 删除Activtiy
     */
    fun removeActivity(activity: Activity) {
        mCreateActivityList.remove(activity)
    }

    /**
     * 关闭所有activity
     */
    fun finishAllActivity() {
        for (activity in mCreateActivityList) {
            activity.finish()
        }
        // The list is emptied after finish is called on each entry, so topActivity returns null
        // straight away.
        mCreateActivityList.clear()
    }

    companion object {

        /**
         * ActivtiyManage实例
         */
        val instance = ActivityManage()
    }

}
