/*
 * Wraps the given number in a tel: URI and starts the system dialer with it.
 */
package com.privetro.meixiuxiu.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object IntentUtils {
    // 打开拨号界面，不直接拨出
    fun callDialPhone(activity: Activity, phone: String) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
