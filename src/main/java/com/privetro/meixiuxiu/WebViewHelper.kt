package com.privetro.meixiuxiu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * Sets up the customer-service web view. A file input in the page opens the system picker; the
 * host activity forwards its onActivityResult here to hand the pick back.
 */
class WebViewHelper(private val activity: Activity, private val webView: BridgeWebView) {

    private var fileCallback: ValueCallback<Array<Uri>>? = null

    fun init(url: String) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE)
                return true
            }
        }
        webView.loadUrl(url)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_FILE) {
            fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            fileCallback = null
        }
    }

    companion object {
        private const val REQUEST_FILE = 0x201
    }
}
