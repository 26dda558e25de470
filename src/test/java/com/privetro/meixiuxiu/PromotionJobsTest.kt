/*
 * Drives the app's promotion screens end to end under Robolectric against a local stub server.
 * H15Test logs a phone number in through the real request helpers and builds the home screen. It
 * also offers small finders for views, dialogs, share boards, list rows, the clipboard and QR
 * decoding. Each test logs in first, because later screens read the account that login leaves
 * behind. It then taps through one user journey and checks on-screen text, started intents,
 * clipboard content and the stub server's recorded calls or tables. Helpers that tap a view call
 * idle() afterwards, so the next assertion sees whatever the tap queued.
 */
package com.privetro.meixiuxiu

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.activity.InviteActivity
import com.privetro.meixiuxiu.ui.activity.MyContractActivity
import com.privetro.meixiuxiu.ui.custom.CustomServiceActivity
import com.privetro.meixiuxiu.ui.home.DlsWebActivity
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.ui.home.MessageActivity
import com.privetro.meixiuxiu.ui.home.MessageDetailsActivity
import com.privetro.meixiuxiu.ui.home.ShardImgActivity
import com.privetro.meixiuxiu.ui.home.ShardImgFragment
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.privetro.meixiuxiu.ui.setting.WithdrawActivity
import cn.bertsir.zbar.QrManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubserver.Db
import java.io.File
import java.net.URLEncoder

/** Shared steps of the issue-15 job tests: logging in the way LoginActivity does, the Mine tab, dialogs, lists. */
abstract class H15Test : AppTest() {
    /**
     * Default number for login(); j60CustomerService also expects it verbatim in the chat page
     * URL.
     */
    val mobile = "13912345678"
    val app: Context get() = RuntimeEnvironment.getApplication()

    /** Code login as LoginActivity does it; [prep] may change the account on the server first. */
    fun login(m: String = mobile, prep: (Db.User) -> Unit = {}): Db.User {
        // The server keeps the code it issued, so the test reads it back with lastCode instead of
        // receiving a message. Each idle() lets one request finish before the next step depends on
        // its result.
        RequestHelper.sendVerifyCode(m, 1); idle()
        RequestHelper.loginMobileYZM(m, server.lastCode(m)) {}; idle()
        // prep runs after login but before getUserInfo, so any change it makes to the server
        // record (info fields, flags, tables) is what the app then loads as the current account.
        prep(server.user(m))
        RequestHelper.getUserInfo {}; idle()
        // Returns the server-side record so callers can seed tables on it or later check what the
        // app wrote there.
        return server.user(m)
    }

    /**
     * setup() drives the activity through create, start and resume with the two extras
     * HomeActivity reads on launch. The trailing idle() lets its first requests complete before
     * the caller looks at the screen.
     */
    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java,
            Intent().putExtra(HomeActivity.NOTE_OFF, "1").putExtra(HomeActivity.STORE_OFF, "0")).setup().get().also { idle() }

    /** The home screen on its Mine tab. */
    fun mine(): HomeActivity = home().also { it.findViewById<View>(R.id.mMine).performClick(); idle() }

    /**
     * Both click overloads idle after performClick, so a toast, dialog or started activity caused
     * by the tap is already there. An id missing from the layout gives a null view and the call
     * throws.
     */
    fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    fun click(d: Dialog, id: Int) { d.findViewById<View>(id).performClick(); idle() }
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()
    /**
     * Each pair is an EditText id and its text; setText replaces what the field held rather than
     * appending, so a later call can correct one field.
     */
    fun type(a: Activity, vararg f: Pair<Int, String>) = f.forEach { a.findViewById<EditText>(it.first).setText(it.second) }
    /**
     * Fails with a NullPointerException when nothing has been copied yet, because primaryClip is
     * forced non-null; only the first clip item's text is read.
     */
    fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    /** The newest dialog still on screen. */
    fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

    /** Picks entry [i] of the newest share board (the Umeng stand-in's list dialog). */
    fun board(i: Int) { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i); idle() }
    /**
     * Lists the newest alert dialog's adapter items by their toString in adapter order, so each
     * index here is the index board() clicks.
     */
    fun boardItems(): List<String> = ShadowAlertDialog.getLatestAlertDialog().listView.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }

    /** Row [pos] of a list, laid out as on screen. */
    fun row(a: Activity, id: Int, pos: Int): View {
        val rv = a.findViewById<RecyclerView>(id)
        // The explicit measure and layout at 1080 by 1920 pixels make the RecyclerView bind
        // holders for the rows that fit. A position outside that window has no holder, and the !!
        // then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Runs the main looper until [ok] holds (work done on other threads). */
    fun until(ok: () -> Boolean) {
        // Polls for up to 15 seconds, idling and sleeping 20 ms per round, then asserts once more
        // so a timeout fails the test instead of returning quietly.
        val end = System.currentTimeMillis() + 15000
        while (!ok() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertTrue(ok())
    }

    fun json(s: String): JsonObject = JsonParser.parseString(s).asJsonObject
    /**
     * Appends a paid reservation to the user's resv table whose id, order numbers and nickName all
     * derive from the arguments, e.g. id 77 gives orderNo and reserveOrderNo R77 with the user's
     * own nickName.
     */
    fun paidReservation(u: Db.User, id: Int) = u.t("resv").add(json("""{"id":"$id","orderNo":"R$id","reserveOrderNo":"R$id","name":"全切双眼皮","nickName":"${u.info["nickName"].asString}",
        "reservePrice":"500","amount":"500","reserveTime":"2030-01-01","payTime":"2029-12-01 10:00:00","paid":true}"""))

    /** Taps the clickable part of a text, as a finger on the link would. */
    fun tapSpan(tv: TextView) = (tv.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(tv) }.also { idle() }

    /**
     * Finds the WebView by type among the container's direct children, not by id; first() throws
     * NoSuchElementException when the container holds none.
     */
    fun webOf(a: Activity, id: Int): WebView = (a.findViewById<ViewGroup>(id)).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.first { it is WebView } as WebView }

    fun qr(bmp: Bitmap): String {
        // getPixels fills the array row by row with a stride equal to the width, which is the ARGB
        // layout RGBLuminanceSource expects.
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // TRY_HARDER lets the reader search the image more thoroughly; decode throws when no code
        // is found, failing the calling test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px))), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }
}

class PromotionJobsTest : H15Test() {
    /** J44: the Mine tab share board shares (no WeChat here), copies the link, and makes a QR poster that is saved. */
    @Test
    fun j44ShareTheAppAndQrPoster() {
        val u = login()
        val home = mine()
        click(home, R.id.llMineTuiGuangMa)
        assertEquals(listOf("微信", "朋友圈", "复制链接", "生成图片"), boardItems())
        // Index 0 is the first share target; the expected toast confirms the share fails here.
        board(0)
        assertEquals("分享失败", toast())
        // The board is opened again before each choice because picking an item closes it. Index 2
        // copies the share URL ending in the user id.
        click(home, R.id.llMineTuiGuangMa); board(2)
        assertEquals("${server.url()}/h5/share?userId=${u.id}", clip())
        assertEquals("复制成功", toast())
        click(home, R.id.llMineTuiGuangMa); board(3)
        val shard = next(home, ShardImgActivity::class.java)
        assertEquals("我的二维码", text(shard, R.id.baseToolbarTitle))
        // The poster screen must hold 500 entries in data.
        assertEquals(500, shard.data.size)
        // Grants the permissions in PermissionHelper.payPermission before saving, so the save is
        // not held up by a permission request.
        shadowOf(shard.application).grantPermissions(*com.privetro.meixiuxiu.helper.PermissionHelper.payPermission)
        // Saving runs off the main thread, so the test keeps the current alert dialog and waits
        // until a different one is newest. board(1) then picks its second entry, after which a
        // non-empty jpg named by fileName must exist in DCIM.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        click(shard, R.id.saveImg)
        until { ShadowAlertDialog.getLatestAlertDialog() !== before }
        board(1)
        assertTrue(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "${shard.fileName}.jpg").length() > 0)
        // the poster's QR code (graphics are not drawn under Robolectric, so it is read before combining)
        val code = ShardImgFragment::class.java.getDeclaredField("createQRImage").apply { isAccessible = true }.get(shard.data[shard.index]) as Bitmap
        // The QR bitmap of the fragment at shard.index, read through its private createQRImage
        // field, must decode to SHARE_URL followed by the user id.
        assertEquals(UrlCenter.SHARE_URL + u.id, qr(code))
        // After tv_refresh a second save must again raise a new dialog; the !== identity check
        // catches it even if its content matches the old one.
        click(shard, R.id.tv_refresh)
        val saved = ShadowAlertDialog.getLatestAlertDialog()
        click(shard, R.id.saveImg)
        until { ShadowAlertDialog.getLatestAlertDialog() !== saved }
    }

    /** J45: the invite banner opens progress and countdown, the rules page, two invite lists with share and copy link. */
    @Test
    fun j45InviteFriends() {
        val u = login()
        val home = mine()
        click(home, R.id.newYearActivities)
        val inv = next(home, InviteActivity::class.java)
        // Both texts are compared exactly, including the 总进度: prefix, one decimal place and the 天
        // suffix.
        assertEquals("总进度:0.0%", text(inv, R.id.schedule))
        assertEquals("30天", text(inv, R.id.surplus_time))
        // Opening the invite screen must request both the user's own invite data and the
        // activity's accept list.
        assertTrue(server.calls.any { it.contains("/user/getMyInvite") } && server.calls.any { it.contains("/activityOperation/getAcceptListByUserId") })
        click(inv, R.id.toolbarRightTv)
        // The rules page is opened through the webUrl extra, with type=4 selecting it.
        assertEquals("${server.url()}/h5/descriptionPage?type=4", shadowOf(inv).nextStartedActivity.getStringExtra("webUrl"))
        click(inv, R.id.tv_share)
        // This board lacks the 生成图片 entry the Mine tab shows, yet copy link is still index 2.
        assertEquals(listOf("微信", "朋友圈", "复制链接"), boardItems())
        board(2)
        assertEquals("${server.url()}/h5/share?userId=${u.id}", clip())
        assertEquals("复制成功", toast())
    }

    /** J45 rules: an ended activity closes the screen; a paid friend shows under 成功邀请 and the hint leads to withdraw once. */
    @Test
    fun inviteEndsOrRewardsPaidFriends() {
        // An early created date is how this test makes the activity count as ended; the screen
        // shows a dialog on setup, and btnPassive closes it.
        login { it.info.addProperty("created", "2020-01-01 00:00:00") }
        val ended = Robolectric.buildActivity(InviteActivity::class.java).setup().get().also { idle() }
        click(dialog(), R.id.btnPassive)
        assertTrue(ended.isFinishing)

        // The inviter logs in first to get its id. A second number then logs in and is tied to it
        // through an fws entry naming the inviter in serviceProvideId, plus a paid reservation.
        // Logging the inviter in again makes it the current account.
        val me = login()
        login("13812345678") { f -> f.t("fws").add(json("""{"serviceProvideId":"${me.id}"}""")); paidReservation(f, 77) }
        login()
        val inv = Robolectric.buildActivity(InviteActivity::class.java).setup().get().also { idle() }
        // One paid friend puts progress at 20.0%.
        assertEquals("总进度:20.0%", text(inv, R.id.schedule))
        // The friend's number appears with only the first three and last four digits kept.
        assertEquals("138****5678", row(inv, R.id.mInvitationList, 0).findViewById<TextView>(R.id.tv_phone_num).text.toString())
        assertEquals("邀请奖励可提现", text(inv, R.id.subsidy_hint))
        click(inv, R.id.subsidy_hint)
        assertEquals(WithdrawActivity::class.java.name, shadowOf(inv).nextStartedActivity.component!!.className)
        // Tapping the hint must also leave a READ flag on the inviter's server record.
        assertTrue(me.flags.contains("READ"))
    }

    /** J46: the home message icon opens the message types, a type its messages, a contract message my contracts. */
    @Test
    fun j46Messages() {
        val u = login()
        // The message is added before home() is built, so the first message load already includes
        // it; objId 1 ties it to a contract.
        u.t("msg").add(json("""{"id":5001,"msgType":3,"title":"合同待签署","content":"手术项目补贴合同","createTime":"2024-06-01 09:00:00","objId":"1","isBoradcast":0}"""))
        val home = home()
        click(home, R.id.mIvSearchMessage)
        val msgs = next(home, MessageActivity::class.java)
        // Row 2 of the type list shows this message's title as the latest content, and tapping
        // that row opens the details list.
        assertEquals("合同待签署", row(msgs, R.id.mMsgList, 2).findViewById<TextView>(R.id.tv_content).text.toString())
        row(msgs, R.id.mMsgList, 2).performClick()
        val details = next(msgs, MessageDetailsActivity::class.java)
        val r = row(details, R.id.mMsgList, 0)
        assertEquals("手术项目补贴合同", r.findViewById<TextView>(R.id.tv_content).text.toString())
        // tv_Enter on a contract message must lead to MyContractActivity.
        r.findViewById<View>(R.id.tv_Enter).performClick()
        next(details, MyContractActivity::class.java)
    }

    /** J59: a scanned code goes through the jump service and opens in the agent web view. */
    @Test
    fun j59ScanQrCode() {
        login()
        val home = mine()
        click(home, R.id.llMineScan)
        // The scan result is delivered through QrManager directly, with no camera involved.
        QrManager.getInstance().scanned("https://partner.example/agent?id=7"); idle()
        val web = next(home, DlsWebActivity::class.java)
        // The scanned link is URL-encoded into the jump page's url parameter with app=0; the same
        // string must be both the intent extra and the URL the web view loaded.
        val url = "${server.url()}/h5/jump?url=${URLEncoder.encode("https://partner.example/agent?id=7", "UTF-8")}&app=0"
        assertEquals(url, web.intent.getStringExtra("url"))
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
    }

    /** J60: the web chat carries the user's details; the FAQ lists questions and 人工客服 copies the WeChat id. */
    @Test
    fun j60CustomerService() {
        val u = login()
        val home = mine()
        click(home, R.id.llMineKeFu)
        val chat = next(home, CustomerServiceActivity::class.java)
        assertEquals("在线客服", text(chat, R.id.baseToolbarTitle))
        val url = shadowOf(webOf(chat, R.id.ller)).lastLoadedUrl
        // The URL doubles as the assertion message so a failure prints it. trueName is checked
        // only as a prefix, while phone and the Uri-encoded nickName must follow in that order.
        assertTrue(url, url.startsWith("${server.url()}/h5/service?trueName=") && url.contains("&phone=$mobile&userNickname=${Uri.encode(u.info["nickName"].asString)}"))

        // The product screen is built directly with id 1 rather than reached by navigation.
        val product = Robolectric.buildActivity(ProductServiceDetailsActivity::class.java, Intent().putExtra("id", "1")).setup().get().also { idle() }
        click(product, R.id.kfClick)
        val faq = next(product, CustomServiceActivity::class.java)
        assertEquals("如何预约项目？", row(faq, R.id.mRecyclerCustomService, 0).findViewById<TextView>(R.id.tvCustomServiceQuestion).text.toString())
        // The last child of the toolbar's right area is the 人工客服 button that opens the contact
        // dialog.
        faq.findViewById<ViewGroup>(R.id.baseToolbarRight).let { it.getChildAt(it.childCount - 1) }.performClick(); idle()
        val tv = dialog().findViewById<TextView>(R.id.tv_dialog_content)
        assertTrue(tv.text.toString().contains("mxx_kefu01"))
        tapSpan(tv)
        assertEquals("mxx_kefu01", clip())
    }
}
