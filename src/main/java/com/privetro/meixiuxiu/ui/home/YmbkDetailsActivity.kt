/*
 * Shows one article: the title goes to the screen title and the HTML body into a web view, both
 * fetched with the "id" string taken from the launching intent.
 */
package com.privetro.meixiuxiu.ui.home

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.widget.MyWebView

class YmbkDetailsActivity : BaseActivity() {
    private var id_2 = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_ymbk_details
    }

    override fun initData() {
        id_2=intent.getStringExtra("id")
        RequestHelper.getYmDetails(id_2) { title, content ->
            setTitleText(title)
            // The content is loaded as inline HTML with a null base URL.
            findViewById<MyWebView>(R.id.mWebView).loadDataWithBaseURL(null, content,  "text/html",  "utf-8", null)
        }
    }
}
