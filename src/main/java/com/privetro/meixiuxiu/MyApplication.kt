/*
 * Sets up the whole process. onCreate first stores the application in the companion, so
 * getInstance and getBaseContext work from anywhere. It then initialises storage, networking, the
 * account state, crash handling, downloads and the WeChat keys. Umeng starts here only when the
 * consent flag is already stored; otherwise HintDialog starts it after the user agrees.
 */
package com.privetro.meixiuxiu

import android.app.Application
import android.content.Context
import com.liulishuo.filedownloader.FileDownloader
import com.lzy.okgo.OkGo
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.pay.Constant
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.utils.Utils
import com.privetro.meixiuxiu.utils.log.CrashHandler
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

class MyApplication : Application() {

    companion object {
        private lateinit var app: MyApplication

        // 属性写法 MyApplication.baseContext 与函数 getBaseContext() 并存，属性的 JVM 名另取
        @get:JvmName("baseContextProperty")
        lateinit var baseContext: Context
            private set

        fun getInstance(): MyApplication = app

        fun getBaseContext(): Context = baseContext

        // 友盟只在用户同意隐私政策后初始化（HintDialog 或之后的启动）
        fun initUmeng(context: Context) {
            UMConfigure.init(context, Constant.UMENG_APPKEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        }
    }

    override fun onCreate() {
        super.onCreate()
        // app and baseContext are lateinit. Calling getInstance or getBaseContext before these two
        // lines throws UninitializedPropertyAccessException.
        app = this
        Companion.baseContext = this
        MMKV.initialize(this)
        OkGo.getInstance().init(this)
        // 恢复 token、用户和钱包，须在任何请求之前
        AccountManager.getInstance().init()
        CrashHandler.init(this)
        com.blankj.utilcode.util.Utils.init(this)
        FileDownloader.setup(this)
        PlatformConfig.setWeixin(Constant.WX_APP_ID, Constant.WX_APP_SECRET)
        if (Utils.getBooleanValue(this, HomeActivity.ISSHOWDIALOGHINT)) {
            initUmeng(this)
        }
    }
}
