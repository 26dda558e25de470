/*
 * Exposes WebView-callable JavaScript methods; goGoods posts a HomeEvent carrying "point" on the
 * default EventBus for any subscriber to handle.
 */
package com.privetro.meixiuxiu.utils

import android.content.Context
import android.webkit.JavascriptInterface

import com.privetro.meixiuxiu.event.HomeEvent

import org.greenrobot.eventbus.EventBus

class AndroidJs(var mContext: Context) {

    companion object {
        val JS_NAME = "androidJs"
    }

    @JavascriptInterface
    fun goGoods(){
        EventBus.getDefault().post(HomeEvent("point"))
    }

    @JavascriptInterface
    fun onClose() {

    }

}
