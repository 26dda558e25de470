/*
 * Covers the service-provider journeys: applying for a provider tier or a surgery contract, the
 * gates that demand real-name verification and a bank card, and signing a contract online and
 * emailing a copy. It also drives the agent web centre, whose page calls are made through its
 * JavaScript bridge. Tests seed the stub server's user record, then build screens either by
 * tapping through from the Mine tab or from a started intent. They check dialogs, toasts, started
 * intents and what the server stored. Several steps use pause().resume() so a screen re-reads
 * state the test changed on the server.
 */
package com.privetro.meixiuxiu

import android.content.Intent
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.privetro.meixiuxiu.dialog.ContractDialog
import com.privetro.meixiuxiu.dialog.SimpleBlueRedDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.activity.CompleteInformationActivity
import com.privetro.meixiuxiu.ui.activity.CompleteServiceActivity
import com.privetro.meixiuxiu.ui.activity.ConfirmationEmailActivity
import com.privetro.meixiuxiu.ui.activity.MyContractActivity
import com.privetro.meixiuxiu.ui.activity.ReservationActivity
import com.privetro.meixiuxiu.ui.activity.SeniorServiceProviderActivity
import com.privetro.meixiuxiu.ui.activity.SigningContractActivity
import com.privetro.meixiuxiu.ui.home.DlsWebActivity
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.ui.home.IntegralShopActivity
import com.privetro.meixiuxiu.utils.AndroidJs
import com.privetro.meixiuxiu.ui.product.SettlementOrderActivity
import com.privetro.meixiuxiu.ui.setting.ValidateActivity
import com.privetro.meixiuxiu.ui.setting.ValidateNameActivity
import com.privetro.meixiuxiu.ui.setting.WithdrawActivity
import com.privetro.meixiuxiu.ui.wallet.AddBankCardActivity
import com.privetro.meixiuxiu.ui.wallet.WalletMoneyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Db
import java.io.File
import java.net.URL

class ProviderJobsTest : H15Test() {
    /**
     * Marks the account verified with a bound card and fills the name, ID and card fields the
     * forms prefill from.
     */
    private fun verified(u: Db.User) = u.info.run {
        addProperty("isReal", "1"); addProperty("isBankNo", "1"); addProperty("realName", "张三")
        addProperty("idCard", "350203199001011234"); addProperty("cardNo", "6222020202020202")
    }

    /** Asks the app for a contract the way CompleteInformationActivity does. */
    private fun contract(u: Db.User) { RequestHelper.postContractInfo("13900000001", "", "", "1", "${u.id}", "6222", "招商银行", "", "", "", "", "王经理", "13900000001", "", "") {}; idle() }

    /** J55: a verified user applies for a provider tier, and for a surgery contract on an open reservation. */
    @Test
    fun j55ApplyForProviderContract() {
        // The paid reservation gives the contract3 path a row to sign.
        val u = login { verified(it); paidReservation(it, 77) }
        val home = mine()
        click(home, R.id.llMineContract)
        val sign = next(home, SigningContractActivity::class.java)
        click(sign, R.id.contract1)
        val form = next(sign, CompleteServiceActivity::class.java)
        assertEquals("高级服务商", text(form, R.id.tvTitleHint))
        assertEquals("张三", text(form, R.id.name))
        // The tier form's name is already prefilled from verified(), so only these fields need
        // typing.
        type(form, R.id.etReferrer to "王经理", R.id.referrerPhone to "13900000001", R.id.cardName to "张三", R.id.cardAddress to "招商银行", R.id.serviceCharge to "999")
        click(form, R.id.submit)
        // A valid submission shows a confirmation dialog; its btnPassive closes both the dialog
        // and the form.
        assertEquals("提交成功，审核通过后我们将通知您来签约，请耐心等待。", text(dialog(), R.id.tv_content))
        click(dialog(), R.id.btnPassive)
        assertTrue(form.isFinishing)
        // The first stored contract records tier type 2, the typed bank name and the serviceCharge
        // value as amount.
        val c = u.t("contract")[0]
        assertEquals(listOf("2", "招商银行", "999"), listOf(c["type"], c["info"].asJsonObject["bankName"], c["info"].asJsonObject["amount"]).map { it.asString })

        click(sign, R.id.contract3)
        // contract3 asks first through a dialog; btnCancel is the choice that proceeds to the
        // reservation list.
        click(dialog(), R.id.btnCancel)
        val resv = next(sign, ReservationActivity::class.java)
        row(resv, R.id.mRdList, 0).findViewById<View>(R.id.signingContract).performClick()
        val info = next(resv, CompleteInformationActivity::class.java)
        type(info, R.id.consumeDate to "2030-01-01", R.id.consumePrice to "9800", R.id.surgeryDate to "2030-01-02", R.id.cardNumber to "6222",
                R.id.cardAddress to "招商银行", R.id.etReferrer to "王经理", R.id.referrerPhone to "13900000001")
        click(info, R.id.submit)
        click(dialog(), R.id.btnPassive)
        assertTrue(info.isFinishing)
        // The surgery contract is stored second with type 1, and the reservation it was signed
        // from gains a contracted field.
        assertEquals("1", u.t("contract")[1]["type"].asString)
        assertTrue(u.t("resv")[0].has("contracted"))
    }

    /** J55 rules: the sign-up screen asks first for real-name, then for a bank card; cancelling leaves it. */
    @Test
    fun contractGateAsksRealNameThenBankCard() {
        val u = login()
        // The account is not verified yet, so the gate dialog is already up after setup.
        val ctl = Robolectric.buildActivity(SigningContractActivity::class.java).setup()
        assertEquals("请先完成实名认证", text(dialog(), R.id.tv_content))
        // While the gate is up, tapping a contract starts nothing.
        click(ctl.get(), R.id.contract2)
        assertNull(shadowOf(ctl.get()).nextStartedActivity)
        click(dialog(), R.id.btnPassive)
        // Confirming opens ValidateNameActivity with keyData typeOne.
        assertEquals("typeOne", shadowOf(ctl.get()).nextStartedActivity.also { assertEquals(ValidateNameActivity::class.java.name, it.component!!.className) }.getStringExtra("keyData"))
        // The server record changes, user info is reloaded, and pause/resume makes the screen
        // check again; real-name now passes and the bank card gate shows.
        u.info.addProperty("isReal", "1")
        RequestHelper.getUserInfo {}; idle()
        ctl.pause().resume(); idle()
        assertEquals("请先绑定银行卡", text(dialog(), R.id.tv_content))
        click(dialog(), R.id.btnPassive)
        assertEquals(AddBankCardActivity::class.java.name, shadowOf(ctl.get()).nextStartedActivity.component!!.className)
        ctl.pause().resume(); idle()
        // Cancelling the gate instead of confirming finishes the screen.
        click(dialog(), R.id.btnCancel)
        assertTrue(ctl.get().isFinishing)
    }

    /** Form checks: the tier form names the first missing or wrong field; the email form refuses a bad address. Nothing is sent. */
    @Test
    fun contractFormsRefuseBadInput() {
        val u = login { verified(it) }
        // KEY 2 opens the tier form directly; verified() has already prefilled the ID number.
        val form = Robolectric.buildActivity(CompleteServiceActivity::class.java, Intent().putExtra(CompleteServiceActivity.KEY, 2)).setup().get()
        click(form, R.id.submit)
        assertEquals("请输入您的推荐人", toast())
        // A 5-digit ID number is reported while the referrer is still empty, so the ID check runs
        // before the referrer check. Each submit names only the first failure.
        type(form, R.id.idcard to "12345")
        click(form, R.id.submit)
        assertEquals("请输入正确的身份证号", toast())
        type(form, R.id.idcard to "350203199001011234", R.id.etReferrer to "王经理", R.id.referrerPhone to "1390000", R.id.cardName to "张三", R.id.cardAddress to "招商银行")
        click(form, R.id.submit)
        // A 7-digit referrer phone is refused once every earlier field passes.
        assertEquals("您的推荐人手机号填写有误", toast())
        type(form, R.id.referrerPhone to "13900000001")
        click(form, R.id.submit)
        assertEquals("请输入保证金", toast())
        // None of the refused submits reached the contractInfo endpoint.
        assertFalse(server.calls.any { it.contains("contractInfo") })

        contract(u)
        // The first contract from the list is passed as the DATA extra, which is how the email
        // screen receives its contract.
        var data: Intent? = null
        RequestHelper.getMyContractList { data = Intent().putExtra("DATA", it[0]) }; idle()
        val mail = Robolectric.buildActivity(ConfirmationEmailActivity::class.java, data).setup().get()
        click(mail, R.id.toolbarRightTv)
        // An address whose domain has no dot is refused with a toast; the screen stays open and
        // sendContract is never called.
        type(mail, R.id.edit_email to "zhangsan@mail")
        click(mail, R.id.toolbarRightTv)
        assertEquals("请输入正确的邮箱", toast())
        assertFalse(mail.isFinishing || server.calls.any { it.contains("sendContract") })
    }

    /** J56: a surgery contract is signed online after the qualification prompt, then a copy is emailed. */
    @Test
    fun j56MyContracts() {
        val u = login()
        contract(u)
        val home = mine()
        click(home, R.id.llMineMyContract)
        // MyContractActivity is built from the intent the Mine tab started, so it gets the same
        // extras.
        val ctl = Robolectric.buildActivity(MyContractActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val my = ctl.get().also { idle() }
        var r = row(my, R.id.recyclerView, 0)
        assertEquals("手术合同(待签名)", r.findViewById<TextView>(R.id.tv_title).text.toString())
        // Before signing, the email action on the right is disabled.
        assertFalse(r.findViewById<View>(R.id.tv_right).isEnabled)
        r.findViewById<View>(R.id.tv_left).performClick(); idle()
        // Without a paid reservation, tv_left first shows the qualification prompt; btnPassive
        // continues to the signing page anyway.
        assertEquals("完成一笔预约付款后即可签约，可邀请好友助力", text(dialog(), R.id.tvDialogContent))
        click(dialog(), R.id.btnPassive)
        val toWeb = shadowOf(my).nextStartedActivity
        val web = Robolectric.buildActivity(WebView1Activity::class.java, toWeb).setup().get()
        assertEquals("签约合同", text(web, R.id.baseToolbarTitle))
        val page = shadowOf(webOf(web, R.id.ller)).lastLoadedUrl
        // The signing page loads the url the server stored for the contract.
        assertEquals(u.t("contract")[0]["url"].asString, page)
        // Fetching the path rewritten to /h5/contract/sign marks the contract signed on the
        // server.
        URL(page.replace("/h5/contract?", "/h5/contract/sign?")).readText()  // the user taps 签署 in the page
        web.finish()
        // The web screen's result code and intent are handed back with the original intent through
        // receiveResult, which must bring up a ContractDialog.
        shadowOf(my).receiveResult(toWeb, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        click(dialog().also { assertTrue(it is ContractDialog) }, R.id.btnPassive)
        // Pause and resume reload the list, so the title now shows the signed state.
        ctl.pause().resume(); idle()

        r = row(my, R.id.recyclerView, 0)
        assertEquals("手术合同(签名成功)", r.findViewById<TextView>(R.id.tv_title).text.toString())
        r.findViewById<View>(R.id.tv_right).performClick(); idle()
        val toMail = shadowOf(my).nextStartedActivity
        val mail = Robolectric.buildActivity(ConfirmationEmailActivity::class.java, toMail).setup().get()
        type(mail, R.id.edit_email to "zhangsan@mail.example")
        click(mail, R.id.toolbarRightTv)
        assertTrue(mail.isFinishing)
        // A well-formed address finishes the mail screen and is stored on the contract.
        assertEquals("zhangsan@mail.example", u.t("contract")[0]["email"].asString)
        // Returning that result must show the ContractDialog again.
        shadowOf(my).receiveResult(toMail, shadowOf(mail).resultCode, null)
        assertTrue(dialog() is ContractDialog)
    }

    /** J56 rules: 助力 opens the help page in the agent web view; a paid reservation skips the prompt. */
    @Test
    fun contractQualificationGate() {
        val u = login()
        contract(u)
        val my = Robolectric.buildActivity(MyContractActivity::class.java).setup().get().also { idle() }
        row(my, R.id.recyclerView, 0).findViewById<View>(R.id.tv_left).performClick(); idle()
        // btnPositive is the 助力 choice; it opens the help page with the user id and app=0.
        click(dialog(), R.id.btnPositive)
        assertEquals("${server.url()}/h5/help?userId=${u.id}&app=0", shadowOf(my).nextStartedActivity.getStringExtra("url"))
        // Seeding a paid reservation on the server alone is enough for the next tap to skip the
        // prompt and open WebView1Activity.
        paidReservation(u, 78)
        row(my, R.id.recyclerView, 0).findViewById<View>(R.id.tv_left).performClick(); idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it is SimpleBlueRedDialog })
        assertEquals(WebView1Activity::class.java.name, shadowOf(my).nextStartedActivity.component!!.className)
    }

    /** What the page's bridge script does for WebViewJavascriptBridge.callHandler(handler, data). */
    private fun js(dls: DlsWebActivity, handler: String, data: String) {
        // Finds the object registered under _jsbridge on the shadow WebView and invokes its send
        // method by reflection with the handler, the data and an empty third argument.
        val bridge = shadowOf(dls.findViewById<WebView>(R.id.mWebView)).getJavascriptInterface("_jsbridge")
        bridge.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java).apply { isAccessible = true }.invoke(bridge, handler, data, "")
        idle()
    }

    /** J57: the agent centre's page calls reach payment, wallet, withdraw, poster save and share, team page and close. */
    @Test
    fun j57AgentWebCentre() {
        // Level 10 plus verification passes both centre gates that
        // agentCentreNeedsLevelAndRealName checks.
        login { verified(it); it.info.addProperty("serviceProvideLevel", 10) }
        val home = mine()
        click(home, R.id.mine_dls)
        val dls = next(home, DlsWebActivity::class.java)
        val wv = dls.findViewById<WebView>(R.id.mWebView)
        // The centre loads a fixed address with the current token appended.
        assertEquals("https://app.example/provider?token=${AccountManager.getInstance().token}", shadowOf(wv).lastLoadedUrl)
        // page() fires one bridge call and returns the next started intent, or null when the call
        // starts nothing.
        fun page(handler: String, data: String): Intent? { js(dls, handler, data); return shadowOf(dls).nextStartedActivity }

        // transTo type 2 opens the settlement screen with amount and order number from params, for
        // orderType 2 and 1 alike.
        val pay = page("transTo", """{"type":2,"params":{"amount":"699","orderNo":"V1","orderType":2}}""")!!
        assertEquals(SettlementOrderActivity::class.java.name, pay.component!!.className)
        val settle = Robolectric.buildActivity(SettlementOrderActivity::class.java, pay).setup().get()
        assertEquals(listOf("699", "订单号：V1"), listOf(text(settle, R.id.mTvMoney), text(settle, R.id.mOrderNumber)))
        val order = Robolectric.buildActivity(SettlementOrderActivity::class.java,
            page("transTo", """{"type":2,"params":{"amount":"99","orderNo":"V2","orderType":1}}""")).setup().get()
        assertEquals(listOf("99", "订单号：V2"), listOf(text(order, R.id.mTvMoney), text(order, R.id.mOrderNumber)))
        assertEquals(WalletMoneyActivity::class.java.name, page("transTo", """{"type":3}""")!!.component!!.className)
        // transTo type 4 opens WithdrawActivity with keyType 2.
        assertEquals(2, page("transTo", """{"type":4}""")!!.also { assertEquals(WithdrawActivity::class.java.name, it.component!!.className) }.getIntExtra("keyType", 0))
        assertEquals(WalletMoneyActivity::class.java.name, page("goWallet", "")!!.component!!.className)

        // These methods are called on the activity directly, the same entry points the page's
        // interface reaches.
        dls.goWithdrawActivity(); idle()
        assertEquals(WithdrawActivity::class.java.name, shadowOf(dls).nextStartedActivity.component!!.className)
        dls.goWebViewUrl("10"); idle()
        // goWebViewUrl loads the team page with the token and then the given level as
        // serviceProvideLevel.
        assertEquals("${server.url()}/h5/agent/team?token=${AccountManager.getInstance().token}&serviceProvideLevel=10", shadowOf(wv).lastLoadedUrl)
        // Saving must toast success and write a non-empty jpg named by fileName into DCIM.
        dls.goSaveImageLocal("${server.url()}/h5/register?userId=1"); idle()
        assertEquals("保存成功！", toast())
        val poster = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "${dls.fileName}.jpg")
        assertTrue(poster.length() > 0)
        dls.goShareWeChat("${server.url()}/h5/register?userId=1"); idle()
        // Sharing from the centre offers only the two WeChat targets.
        assertEquals(listOf("微信", "朋友圈"), boardItems())
        // The goback handler finishes the centre.
        page("goback", "")
        assertTrue(dls.isFinishing)
    }

    /** J57 rules: the centre opens only from provider level 10, and only after real-name verification. */
    @Test
    fun agentCentreNeedsLevelAndRealName() {
        login { it.info.addProperty("serviceProvideLevel", 5) }
        var home = mine()
        click(home, R.id.mine_dls)
        // At level 5 the tap starts nothing.
        assertNull(shadowOf(home).nextStartedActivity)
        login { it.info.addProperty("serviceProvideLevel", 10) }
        home = mine()
        click(home, R.id.mine_dls)
        // At level 10 without verification a dialog appears; its cancel button, not the confirm
        // one, leads to ValidateActivity.
        assertEquals("请先完成实名认证", text(dialog(), R.id.tv_dialog_content))
        click(dialog(), R.id.btn_dialog_cancel)
        assertEquals(ValidateActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** Page calls: androidJs.goGoods() brings home to the points mall; a garbled transTo says 出错了; goMainHome closes. */
    @Test
    fun pageBridgesReachTheirScreens() {
        login()
        // Home is kept as a controller because goGoods acts on it; only after pause/resume does it
        // start IntegralShopActivity.
        val ctl = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra(HomeActivity.NOTE_OFF, "1").putExtra(HomeActivity.STORE_OFF, "0")).setup()
        idle()
        val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("webUrl", "${server.url()}/h5/activity?id=1")).setup().get()
        (shadowOf(webOf(web, R.id.ller)).getJavascriptInterface(AndroidJs.JS_NAME) as AndroidJs).goGoods()
        ctl.pause().resume(); idle()
        assertEquals(IntegralShopActivity::class.java.name, shadowOf(ctl.get()).nextStartedActivity.component!!.className)
        val dls = Robolectric.buildActivity(DlsWebActivity::class.java, Intent().putExtra("url", "${server.url()}/h5/agent?id=4&app=0").putExtra("isWithdraw", "0")).setup().get()
        // Data that is not JSON makes transTo show the error toast rather than crash.
        js(dls, "transTo", "oops")
        assertEquals("出错了", toast())
        dls.goMainHome(); idle()
        assertTrue(dls.isFinishing)
    }

    /** J58: 立即开通 opens the senior provider offer; buying only shows the WeChat contact, whose id copies. */
    @Test
    fun j58SeniorProvider() {
        login()
        val home = mine()
        assertEquals("立即开通", text(home, R.id.mine_buy_service))
        click(home, R.id.mine_buy_service)
        val vip = next(home, SeniorServiceProviderActivity::class.java)
        // The offer screen receives mBuyService 1.
        assertEquals("1", vip.intent.getStringExtra("mBuyService"))
        assertEquals("限时折扣价￥699", text(vip, R.id.bt_price))
        click(vip, R.id.tv_agreement)
        assertEquals("${server.url()}/h5/agreement?type=vip", shadowOf(vip).nextStartedActivity.getStringExtra("webUrl"))
        // Tapping the price only opens a dialog with the contact text; no payment starts.
        click(vip, R.id.ll_price)
        val tv = dialog().findViewById<TextView>(R.id.tv_content)
        assertEquals("当前暂时没开通支付功能，请到美秀秀小程序购买，详情请联系客服：mxx_kefu01", tv.text.toString())
        // Tapping the span in that dialog copies the contact id and confirms with a toast.
        tapSpan(tv)
        assertEquals("mxx_kefu01", clip())
        assertEquals("复制成功", toast())
    }
}
