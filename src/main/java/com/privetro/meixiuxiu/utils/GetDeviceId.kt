package com.privetro.meixiuxiu.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.blankj.utilcode.util.Utils

/**
 * Device id sent as deviceId with login and bind requests.
 */
object GetDeviceId {
    @SuppressLint("HardwareIds")
    fun getId(): String = Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
