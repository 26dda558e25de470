/*
 * Robolectric tests that drive the home shell through its start-up work: the consent dialog, push
 * registration, the tab pager, server notices, the app-update dialog and taps on push
 * notifications. Each test builds HomeActivity through home(). That helper records the controller
 * in opened, so closeScreens can tear every screen down after the test, and it calls idle() so
 * queued requests and posted work finish before any assertion. Dialogs are looked up in
 * ShadowDialog's list of shown dialogs, filtered by class. That list also keeps dialogs from
 * earlier starts in the same test, which is why the notice test compares counts. consented()
 * stores the consent flag before home starts, and server.calls records request paths that tests
 * clear and then search.
 */
package com.privetro.meixiuxiu

import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.liulishuo.filedownloader.services.FileDownloadService
import com.privetro.meixiuxiu.dialog.HintDialog
import com.privetro.meixiuxiu.dialog.HomeInformDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.sphelper.ConfigSPHelper
import com.privetro.meixiuxiu.ui.book.MyBookActivity
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.ui.home.ReservationActivity
import com.privetro.meixiuxiu.ui.home.quality.DoctorListFragment
import com.privetro.meixiuxiu.ui.home.quality.HomeQualityFragment
import com.privetro.meixiuxiu.ui.home.quality.QualityListFragment
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.privetro.meixiuxiu.ui.setting.SettingActivity
import com.privetro.meixiuxiu.utils.UpdateAppDialog
import com.privetro.meixiuxiu.utils.Utils
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.util.zip.ZipInputStream

class StartJobsTest : AppTest() {
    /**
     * A getter rather than a stored value, so every use reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Logs in and then looks up this user's record on the stub server, for example to compare the
     * stored push client id.
     */
    private val mobile = "13700000009"
    /**
     * Every controller made by home() is added here, so closeScreens can end each one even when a
     * test fails part way.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Each teardown runs inside runCatching. pushTapOpensMyDiary already destroys its own
     * controller, and a second pause or destroy on it must not stop the remaining screens from
     * being closed.
     */
    @After
    fun closeScreens() = opened.forEach { runCatching { it.pause().stop().destroy() } }

    /** J02: consent (its privacy link opens the app's asset), then push registration with the client id saved; the 4 tabs, start-up data, the network warning, centre button, back twice. */
    @Test
    fun homeShellAsksConsentRegistersPushAndRefreshes() {
        // The user logs in first and the call log is then emptied, so the later path checks only
        // see requests made by the home start.
        smsLogin(mobile)
        server.calls.clear()
        // noteOff "1" keeps the diary tab, which gives the four pager pages checked below.
        val home = home("1").get()
        // No consent flag is stored yet, so exactly one HintDialog must be showing; single() fails
        // on zero or on two.
        val hint = dialogs<HintDialog>().single()
        // Tapping the content text starts WebView1Activity. The first child of its R.id.ller
        // container is the WebView, whose last loaded URL is read back as an asset and searched
        // for the policy title.
        hint.findViewById<View>(R.id.tvDialogContent).performClick()
        val page = next(home, WebView1Activity::class.java).findViewById<ViewGroup>(R.id.ller).getChildAt(0) as WebView
        assertTrue(assetText(shadowOf(page).lastLoadedUrl).contains("美秀秀隐私政策"))
        // The positive button stores the consent flag and starts push registration; idle() lets
        // the registration and the client-id upload finish.
        hint.findViewById<View>(R.id.btnPositive).performClick()
        idle()
        assertTrue(Utils.getBooleanValue(app, HomeActivity.ISSHOWDIALOGHINT))
        val cid = PushManager.getInstance().getClientid(app)
        assertNotNull(cid)
        // The client id from the push SDK must equal the one the server stored for this user,
        // which proves the upload happened.
        assertEquals(cid, server.user(mobile).clientId)

        val pager = home.findViewById<ViewPager>(R.id.mViewPager)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.mBook).visibility)
        // Start-up data is saved on the device: the kf_phone string in default MMKV and sysWx in
        // AccountManager, both with the values the stub server returns.
        assertEquals("4000000000", MMKV.defaultMMKV().decodeString("kf_phone"))
        assertEquals("mxx_kefu01", AccountManager.getInstance().sysWx)
        // Each path is passed as the assertion message, so a failure names the request that was
        // never sent.
        for (p in listOf("/sys/getCityByCoordinate", "/user/get-user-info", "/user/myWallet")) assertTrue(p, server.calls.any { p in it })
        // Clearing the active network and sending CONNECTIVITY_ACTION makes home's connectivity
        // receiver show its no-network toast.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast())

        home.findViewById<View>(R.id.mMine).performClick()
        // With four pages, mMine selects the last one, index 3.
        assertEquals(3, pager.currentItem)
        home.findViewById<View>(R.id.mCenterIcon).performClick()
        assertEquals(ReservationActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // The first back press only shows the exit toast and leaves home running; the second press
        // finishes it.
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(home.isFinishing)
    }

    /** Without noteOff "1" the diary tab is left out; logged out, the Mine tab opens login; declining consent closes home unregistered. */
    @Test
    fun homeShellBranches() {
        // noteOff "0" drops the diary tab, so the pager has 3 pages and mBook is hidden.
        val home = home("0").get()
        val pager = home.findViewById<ViewPager>(R.id.mViewPager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(View.GONE, home.findViewById<View>(R.id.mBook).visibility)
        // While logged out, mMine starts LoginActivity instead of switching pages, so the pager
        // stays on page 0.
        home.findViewById<View>(R.id.mMine).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(0, pager.currentItem)
        // Declining consent finishes home before push registration runs, so the SDK has no client
        // id.
        dialogs<HintDialog>().single().findViewById<View>(R.id.btnPassive).performClick()
        assertTrue(home.isFinishing)
        assertNull(PushManager.getInstance().getClientid(app))
    }

    /** Pages keep their views' state: 问诊 → 我的 → 问诊 → 首页 → 我的, then logging out in settings brings the shell back to 首页. */
    @Test
    fun tabsComeBackAfterMineAndLogout() {
        smsLogin(mobile)
        consented()
        // The controller is kept so home can be paused while SettingActivity logs out, and then
        // resumed as it would be on returning.
        val ctl = home("1")
        val home = ctl.get()
        // idle() after each click lets the selected page build its fragment and load its data
        // before the next tab is chosen.
        for (tab in listOf(R.id.mWz, R.id.mMine, R.id.mWz, R.id.mHome, R.id.mMine)) { home.findViewById<View>(tab).performClick(); idle() }
        ctl.pause()
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().findViewById<View>(R.id.mBtnSettingLoginOut).performClick()
        idle()
        ctl.resume()
        idle()
        // After logout and resume, the shell is back on page 0 whatever tab was last chosen.
        assertEquals(0, home.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        home.findViewById<View>(R.id.mWz).performClick()
        idle()
        // Exactly one HomeQualityFragment must exist after the return. Its inner pager must list
        // the two titles in this order.
        val quality = frags(home.supportFragmentManager).filterIsInstance<HomeQualityFragment>().single().view!!
        val tabs = quality.findViewById<ViewPager>(R.id.mShopListPage).adapter!!
        assertEquals(listOf("医生", "项目"), (0 until tabs.count).map { tabs.getPageTitle(it) })
        // Every doctor and project list fragment must show rows after layout, so their data loads
        // again after the logout.
        for (f in frags(home.supportFragmentManager).filter { it is DoctorListFragment || it is QualityListFragment })
            assertTrue(f.view!!.findViewById<RecyclerView>(R.id.mDoctorList).laid().childCount > 0)
    }

    /** J03: each notice shows once, one at a time; confirming hides it on the server, so the next start shows none. */
    @Test
    fun noticesShowOnceEachAndConfirmHidesThem() {
        // Consent is already stored, so the notices appear without the HintDialog in front of
        // them.
        consented()
        home("0")
        for ((id, title) in listOf("1" to "春节营业通知", "2" to "新功能上线")) {
            // The last dialog that is still showing is used, because confirmed notices remain in
            // the shown-dialog list; a second notice appears only after the first is confirmed.
            val d = dialogs<HomeInformDialog>().last { it.isShowing }
            assertEquals(title, d.findViewById<TextView>(R.id.tv_title).text.toString())
            d.findViewById<View>(R.id.btnPassive).performClick()
            idle()
            // Confirming a notice sends changeStatus with that notice's id, which hides it on the
            // server.
            assertTrue(server.calls.any { "/msg/changeStatus?msgId=$id" in it })
        }
        assertTrue(dialogs<HomeInformDialog>().none { it.isShowing })
        // The number of notice dialogs shown so far. A second start must add none, because both
        // notices are now hidden.
        val shown = dialogs<HomeInformDialog>().size
        home("0")
        assertEquals(shown, dialogs<HomeInformDialog>().size)
    }

    /** J04: a forced update has no cancel; the download fetches the server's file and hands it to the installer through the FileProvider. */
    @Test
    fun forcedUpdateDownloadsAndOpensTheInstaller() {
        // Version 1.2.0 with the forced flag 1 makes the server offer an update newer than the
        // app, one that cannot be skipped.
        server.setUpdate("1.2.0", 1)
        consented()
        // Both storage permissions are granted up front, so the update can be downloaded to
        // external storage without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        bindDownloadService()
        val home = home("0").get()
        val d = dialogs<UpdateAppDialog>().single()
        assertEquals(View.GONE, d.findViewById<View>(R.id.cancel_btn).visibility)
        d.findViewById<View>(R.id.update_btn).performClick()
        // Waits until home starts an activity; the first one started after the download is the
        // installer intent.
        val install = waitFor { shadowOf(home).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.meixiuxiu.app.fileProvider", install.data!!.authority)
        // The downloaded file is read back through the content resolver. The stub serves a zip
        // whose only checked entry, version.txt, holds the offered version.
        val zip = ZipInputStream(app.contentResolver.openInputStream(install.data!!)!!)
        assertEquals("version.txt", zip.nextEntry.name)
        assertEquals("1.2.0", zip.readBytes().toString(Charsets.UTF_8))
        assertFalse(d.isShowing)
    }

    /** Only a newer server version brings the dialog ("v" and dots dropped); an unforced one can be cancelled. */
    @Test
    fun updateDialogOnlyForNewerVersion() {
        consented()
        home("0")
        // With no update set on the server, the first start shows no UpdateAppDialog.
        assertTrue(dialogs<UpdateAppDialog>().isEmpty())
        // The "v" and the dots are dropped before the versions are compared. Force 0 leaves the
        // cancel button usable, and tapping it closes the dialog.
        server.setUpdate("v1.0.1", 0)
        home("0")
        val d = dialogs<UpdateAppDialog>().single()
        d.findViewById<View>(R.id.cancel_btn).performClick()
        assertFalse(d.isShowing)
    }

    /** J61: a push payload becomes a notification; its tap reaches the running home (onNewIntent) or, with home gone, the splash, and opens my diary. */
    @Test
    fun pushTapOpensMyDiary() {
        consented()
        // The first-guide flag is cleared; the splash started later in this test is then expected
        // to lead to HomeActivity.
        ConfigSPHelper.getInstance().isFirstGuide = false
        val c = home("0")
        val home = c.get()
        // A type "2" payload while home is running: tapping its notification starts HomeActivity
        // itself.
        val toHome = tap(push("""{"objId":"7","type":"2","title":"日记提醒","content":"写下今天的变化"}"""))
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)
        // Delivered through onNewIntent, the tap makes the running home start MyBookActivity.
        c.newIntent(toHome)
        assertEquals(MyBookActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Home is finished by two back presses and then destroyed, so the next tap has no running
        // home and goes to the splash.
        c.pause().stop().destroy()
        val toMain = tap(push("""{"objId":"8","type":"3","title":"日记提醒","content":"再写一篇"}"""))
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // idle(3) lets the splash finish its pending work and start HomeActivity. That home
        // carries notifyType "3" and opens the diary itself.
        idle(3)
        val home2 = next(main, HomeActivity::class.java)
        assertEquals("3", home2.intent.getStringExtra("notifyType"))
        assertEquals(MyBookActivity::class.java.name, shadowOf(home2).nextStartedActivity.component!!.className)
    }

    /** Getui delivers the payload; the notification posted for it, checked for its text. */
    private fun push(payload: String): android.app.Notification {
        // Earlier notifications are cancelled first, so single() below sees only the notification
        // posted for this payload.
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancelAll()
        PushManager.getInstance().transmit(app, payload)
        val n = shadowOf(nm).allNotifications.single()
        assertEquals("日记提醒", shadowOf(n).contentTitle)
        return n
    }

    /**
     * Fires the notification's content intent and returns the activity started from it, taken from
     * the application's started-activity queue.
     */
    private fun tap(n: android.app.Notification): Intent {
        n.contentIntent.send()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * STORE_OFF is always "0". setup() runs create, start and resume, and the controller is
     * recorded for teardown before pending work runs.
     */
    private fun home(noteOff: String): ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java,
        Intent(app, HomeActivity::class.java).putExtra(HomeActivity.NOTE_OFF, noteOff).putExtra(HomeActivity.STORE_OFF, "0")).setup().also { opened.add(it); idle() }

    /** Consent given at an earlier start. */
    private fun consented() = Utils.putBooleanValue(app, HomeActivity.ISSHOWDIALOGHINT, true)

    /**
     * Reified, so the shown-dialog list can be filtered by the dialog class named at the call
     * site.
     */
    private inline fun <reified T : Dialog> dialogs(): List<T> = ShadowDialog.getShownDialogs().filterIsInstance<T>()


    /** The system's part for FileDownloader: its download service bound in this process, free space on the storage. */
    private fun bindDownloadService() {
        // Storage statistics are registered for the external storage directory, so
        // FileDownloader's free-space check finds room for the file.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
        val cls = FileDownloadService.SeparateProcessService::class.java
        val svc = Robolectric.buildService(cls).create().get()
        // The service is created in this test process, and its binder is returned for any bind to
        // that component, so the downloader's bind connects without a second process.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls), svc.onBind(Intent(app, cls)))
    }
}
