package com.privetro.meixiuxiu

import android.app.Activity
import android.os.Looper
import com.lzy.okgo.OkGo
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.net.UrlCenter
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/** Job tests run the app against the stub server on this machine. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        UrlCenter.BASE_URL = server.url()
        UrlCenter.QINIU_IMG_URL = server.url() + "/files/"
        // the app's singletons outlive a test: start each one logged out with no loading dialog
        AccountManager.getInstance().loginOut()
        LoadingHelper.mLoadingDialog = null
        LoadingHelper.isShowFlag = false
        LoadingHelper.showDialogFlag = true
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    fun idle(seconds: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        if (seconds > 0) looper.idleFor(seconds, TimeUnit.SECONDS)
        var quiet = 0
        val end = System.currentTimeMillis() + 15000
        while (quiet < 3 && System.currentTimeMillis() < end) {
            looper.idle()
            if (OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0) quiet++ else { quiet = 0; Thread.sleep(10) }
        }
    }

    /** The activity the app started last from [from]. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        org.junit.Assert.assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }
}
