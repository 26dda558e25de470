package com.privetro.meixiuxiu

import android.view.ViewGroup
import android.widget.LinearLayout
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.utils.AndroidJs
import com.privetro.meixiuxiu.widget.MyWebView

/**
 * H5 page: loads the "webUrl" extra, or shows the "webHtml" extra as HTML; "TITLE" is the toolbar
 * title. The page can call androidJs.goGoods() to open the mall.
 */
open class WebViewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web1

    override fun initView() {
        val webView = MyWebView(this)
        findViewById<LinearLayout>(R.id.ller).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(AndroidJs(this), AndroidJs.JS_NAME)
        intent.getStringExtra("TITLE")?.let { setTitleText(it) }
        val url = intent.getStringExtra("webUrl")
        if (url != null) {
            webView.loadUrl(url)
        } else {
            webView.loadDataWithBaseURL(null, intent.getStringExtra("webHtml") ?: "", "text/html", "utf-8", null)
        }
    }
}
