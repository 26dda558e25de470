package com.privetro.meixiuxiu.pay

/**
 * Const vals are inlined into callers at compile time.
 */
object Constant {
    /*---------- 友盟 start -----------*/
    const val UMENG_APPKEY = "YOUR_UMENG_APPKEY"
    /*---------- 友盟 end-----------*/


    /*---------微信 start-----------*/
    const val WX_APP_ID = "YOUR_WX_APP_ID"
    const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"
    /*---------微信 end-----------*/

}
