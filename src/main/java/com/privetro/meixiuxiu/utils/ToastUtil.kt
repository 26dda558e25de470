/*
 * Shows a short toast using the application context, so no Activity is needed.
 */
package com.privetro.meixiuxiu.utils

import android.widget.Toast

import com.privetro.meixiuxiu.MyApplication

object ToastUtil{
    fun shortToast(str: String) {
        Toast.makeText(MyApplication.getBaseContext(), str, Toast.LENGTH_SHORT).show()
    }
}
