/*
 * Checks runtime permissions on API 23 and above. When any permission is missing, it asks the
 * activity to request them, so a false return means a request is now pending and the answer
 * arrives in the activity's onRequestPermissionsResult. Below API 23 every check returns true and
 * nothing is requested. The grant results should be matched against the request code used, which
 * is REQUEST_CODE unless a code such as REQUEST_CODE_LOCATION was passed, and then handed to
 * isPermissionsResult.
 */
package com.privetro.meixiuxiu.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object PermissionHelper {

    const val REQUEST_CODE_LOCATION = 1003
    //定位权限 用于gps
    val locationPermission = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    )

    //支付权限
    @get:JvmName("payPermission")
    val payPermission = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun getPayPermission() = payPermission

    /**
     * Equals 257 and is used whenever no request code is given.
     */
    const val REQUEST_CODE = 0x00000101
    /**
     * 判断是否有权限
     */
    fun hasPermission(activity: Activity, permission: String): Boolean {
        var result = true
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                result = false
                // Requests only this one permission, with REQUEST_CODE.
                requestPermissions(activity, arrayOf(permission))
            }
        }
        return result
    }


    /**
     * LocationPermission permission = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
     * Manifest.permission.ACCESS_FINE_LOCATION);
     */
    fun hasPermissionArray(activity: Activity, permission: Array<String>): Boolean {
        return hasPermissionArray(activity, permission, REQUEST_CODE)
    }

    fun hasPermissionArray(activity: Activity, permission: Array<String>, requestCode: Int): Boolean {
        var result = true
        if (Build.VERSION.SDK_INT >= 23) {
            for (p in permission) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    result = false
                }
            }
        }
        if (!result) {
            // Requests the whole array again, including entries that are already granted.
            requestPermissions(activity, permission, requestCode)
        }
        return result
    }


    /**
     * 申请权限
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>) {
        requestPermissions(activity, permissions, REQUEST_CODE)
    }

    /**
     * 申请权限
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode)
        }
    }

    /**
     * True only when every entry is granted; an empty array also gives true.
     */
    fun isPermissionsResult(grantResults: IntArray): Boolean {
        var result = true
        for (r in grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                result = false
            }
        }
        return result
    }
}
