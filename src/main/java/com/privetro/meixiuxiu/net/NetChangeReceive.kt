/*
 * Shows a short toast whenever a received broadcast finds no active network, or finds one that is
 * not connected; a connected state shows nothing, so a reconnect goes unannounced.
 */
package com.privetro.meixiuxiu.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.privetro.meixiuxiu.utils.ToastUtil

/**
 * Connectivity changes: tells the user when the network is gone.
 */
class NetChangeReceive : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (info == null || !info.isConnected) {
            ToastUtil.shortToast("网络连接不可用，请检查网络")
        }
    }
}
