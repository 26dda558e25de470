package com.privetro.meixiuxiu.ui.setting

import com.privetro.meixiuxiu.WebViewActivity
import com.privetro.meixiuxiu.net.UrlCenter

/**
 * The user agreement that withdrawals require (descriptionPage type 5, the type no other page uses).
 */
class WithdrawXyActivity : WebViewActivity() {
    override fun initView() {
        intent.putExtra("webUrl", UrlCenter.BASE_URL + "/h5/descriptionPage?type=5").putExtra("TITLE", "用户协议")
        super.initView()
    }
}
