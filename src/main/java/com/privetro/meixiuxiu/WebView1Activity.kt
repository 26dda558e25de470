package com.privetro.meixiuxiu

import android.app.Activity

/**
 * Contract and privacy pages. MyContractActivity opens it for a result and shows ContractDialog
 * on RESULT_OK, so the result is set once the page is shown.
 */
class WebView1Activity : WebViewActivity() {
    override fun initView() {
        super.initView()
        setResult(Activity.RESULT_OK)
    }
}
