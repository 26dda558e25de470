package com.privetro.meixiuxiu

import android.app.Activity
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.support.v4.content.FileProvider
import android.os.Looper
import com.lzy.okgo.OkGo
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.ActivityManage
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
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
        ActivityManage.instance.finishAllActivity()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // as on a device, the public folders lie in the external storage; FileProvider keeps the first test's roots
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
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
            if (OkGo.getInstance().okHttpClient.dispatcher().let { it.runningCallsCount() + it.queuedCallsCount() } == 0) quiet++ else { quiet = 0; Thread.sleep(10) }
        }
    }

    /** Runs the looper a second at a time until [what] gives a value. */
    fun <T> waitFor(what: () -> T?): T {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            idle(1)
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The latest toast's text, also for ToastUtils' toasts that carry their own view. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The activity the app started last from [from]. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        org.junit.Assert.assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** Logs in by SMS code the way LoginActivity does. */
    fun smsLogin(mobile: String) {
        RequestHelper.sendVerifyCode(mobile, 1)
        idle()
        RequestHelper.loginMobileYZM(mobile, server.lastCode(mobile)) { RequestHelper.getUserInfo {} }
        idle()
    }

    /** The text of the app's own asset that a page loads from file:///android_asset/. */
    fun assetText(url: String) = RuntimeEnvironment.getApplication().assets.open(url.substringAfter("android_asset/")).reader().readText()

    fun frags(fm: FragmentManager): List<Fragment> = fm.fragments.filterNotNull().flatMap { f ->
        listOf(f) + (if (f.host != null) frags(f.childFragmentManager) else emptyList())
    }

    fun find(v: View, t: String): View? = if (v is TextView && v.text.toString() == t) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), t) } }

    /** Lays the list out at full size so every row is bound, as on a tall screen. */
    fun RecyclerView.laid(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return this
    }
}
