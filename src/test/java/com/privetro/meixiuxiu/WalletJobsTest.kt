/*
 * Robolectric tests for the sign-in, task-centre, gold, conversion, wallet-history, withdrawal,
 * bank-card and pay-password screens. They work against a stub server whose user record each test
 * edits before login and reads after an action, to check balances and stored passwords. login()
 * runs the same request sequence the app uses to sign in, so the app caches the edited account.
 * The screens under test must be opened after that. The small helpers click, type, open and row
 * all call idle() afterwards, so requests and toasts have settled before the next step. Intents
 * the screens start are taken from the started-activity queue and checked or opened by hand.
 */
package com.privetro.meixiuxiu

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import com.google.gson.JsonObject
import com.haibin.calendarview.CalendarView
import com.privetro.meixiuxiu.dialog.*
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.activity.*
import com.privetro.meixiuxiu.ui.book.MyBookActivity
import com.privetro.meixiuxiu.ui.home.ShardImgActivity
import com.privetro.meixiuxiu.ui.login.SignInActivity
import com.privetro.meixiuxiu.ui.product.ConfirmOrderActivity
import com.privetro.meixiuxiu.ui.setting.*
import com.privetro.meixiuxiu.ui.wallet.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubserver.Db
import java.time.LocalDate

/** J34–J43: sign-in, task centre, gold, conversions, wallet, history, withdraw, bank cards, pay password. */
class WalletJobsTest : AppTest() {
    /**
     * The same number logs in, receives the SMS codes read back through server.lastCode, and is
     * typed as the phone on the bank-card form.
     */
    private val mobile = "13912345678"

    /** Logs in the way LoginActivity does (SMS code, then user info); [prep] edits the account first. */
    private fun login(prep: (Db.User) -> Unit = {}): Db.User {
        // idle() follows each request because responses arrive asynchronously. The code the server
        // issued is read back and used to log in.
        RequestHelper.sendVerifyCode(mobile, 1)
        idle()
        RequestHelper.loginMobileYZM(mobile, server.lastCode(mobile)) {}
        idle()
        val u = server.user(mobile)
        // prep edits the server record between login and the user-info fetch, so the user info the
        // app stores already includes those edits.
        prep(u)
        RequestHelper.getUserInfo {}
        idle()
        return u
    }

    /**
     * Sets a verified account: a pay password (the isPayPassword flag is true only when the
     * password is non-empty), real-name status, the bank-card flag and one card ending in 1234,
     * which the withdraw test expects to see masked.
     */
    private fun verified(u: Db.User, payPwd: String = "123456") {
        u.payPwd = payPwd
        u.info.addProperty("isPayPassword", payPwd.isNotEmpty())
        u.info.addProperty("isReal", "1")
        u.info.addProperty("realName", "张三")
        u.info.addProperty("isBankNo", "1")
        u.t("card").add(JsonObject().apply {
            addProperty("id", "77"); addProperty("accountName", "张三"); addProperty("cardNo", "6222020200001234")
            addProperty("type", "储蓄卡"); addProperty("isChecked", false); addProperty("createTime", "2024-01-01 10:00:00")
        })
    }

    /**
     * Appends one sign record per timestamp, so the number of times passed equals the number of
     * days signed.
     */
    private fun signed(u: Db.User, vararg times: String) = times.forEach { t -> u.t("sign").add(JsonObject().apply { addProperty("createTime", t) }) }
    /**
     * A timestamp n days before today, in "yyyy-MM-dd 09:00:00" form: LocalDate's ISO text
     * followed by a fixed time.
     */
    private fun daysAgo(n: Long) = LocalDate.now().minusDays(n).toString() + " 09:00:00"

    /**
     * setup() brings the activity to the resumed state, and idle() then lets its start-up requests
     * fill the views.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().get().also { idle() }

    private fun click(v: View) { v.performClick(); idle() }
    private fun click(a: Activity, id: Int) = click(a.findViewById<View>(id))
    private fun click(d: Dialog, id: Int) = click(d.findViewById<View>(id))
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun type(a: Activity, id: Int, s: String) { a.findViewById<EditText>(id).setText(s); idle() }
    /**
     * The most recently shown dialog of any class; callers cast it when they need a particular
     * dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * A RecyclerView is measured and laid out at 480 by 4000 pixels, so it binds rows and a view
     * holder exists for the position. The !! fails if the row falls outside that height. When an
     * id is given, that child of the row is clicked instead of the whole row.
     */
    private fun row(rv: RecyclerView, pos: Int, id: Int? = null) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        click(if (id == null) item else item.findViewById(id))
    }
    /** The payment password typed into the 6-cell box of the open PaymentPasswordDialog. */
    private fun payPassword(pwd: String) { dialog().findViewById<EditText>(R.id.ed_passWord).setText(pwd); idle() }
    /**
     * nextStartedActivity removes the intent it returns from the queue, so each call yields the
     * next activity started.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity
    /**
     * The wallet screen opened with isWithdraw "1".
     */
    private fun wallet() = open(WalletMoneyActivity::class.java, Intent().putExtra("isWithdraw", "1"))

    @Test
    fun j34SignInMarksTodaySharesPosterAndClaimsReward() {
        // four users who signed in yesterday come first: five entries make the ticker pages [1|2|3] and [4|5|1]
        for (k in 1..4) smsLogin("1380000000$k").also { signed(server.user("1380000000$k"), daysAgo(1)) }
        // The user already signed in two and one day ago. Signing in today makes three records,
        // the count the ticker shows for this user.
        val u = login { signed(it, daysAgo(2), daysAgo(1)) }
        val a = open(SignInActivity::class.java)
        click(a, R.id.mBtnSignIn)
        assertEquals(3, u.t("sign").size)
        // Calendar marks are keyed by the date without dashes, so today must appear as yyyyMMdd.
        assertTrue(marks(a).contains(LocalDate.now().toString().replace("-", "")))
        val flipper = a.findViewById<ViewFlipper>(R.id.mViewFlipperSignIn)
        // Five ticker entries fill two pages of three. The second page holds entries 4 and 5 and
        // then wraps around to entry 1.
        assertEquals(2, flipper.childCount)
        assertEquals("138****0004签到成功，累计签到1天\n139****5678签到成功，累计签到3天\n138****0001签到成功，累计签到1天",
            (flipper.getChildAt(1) as TextView).text.toString())
        // Signing in shows the poster dialog. Its share button opens a list, and choosing the
        // first item fails in tests with the share-failure toast.
        val poster = dialog() as SinginShardDialog
        click(poster, R.id.btnPassive)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        assertEquals("分享失败", toast())
        // rows: cumulative reward (7 days) first, then consecutive (3 days, now reached)
        row(a.findViewById(R.id.mClSignInRewardRecycler), 1, R.id.mTvSignInRewardReceive)
        // Claiming the reward opens ConfirmOrderActivity with gainType 1 and isFree 1, so the
        // order total is zero.
        val order = next(a, ConfirmOrderActivity::class.java)
        assertEquals(1, order.intent.getIntExtra("gainType", 0))
        assertEquals(1, order.intent.getIntExtra("isFree", 0))
        assertEquals("￥0.00", text(order, R.id.mOrderMoney))
    }

    @Test
    fun signInCalendarMarksOneDayPerDateWithMonthsFromOne() {
        // Two sign-ins on one date produce one mark, so three records give two keys.
        login { signed(it, "2024-12-05 08:00:00", "2024-12-05 21:30:00", "2025-01-31 23:59:59") }
        val a = open(SignInActivity::class.java)
        assertEquals(setOf("20241205", "20250131"), marks(a))
        click(a, R.id.mIvSignInNext)
        // The title shows LocalDate's 1-based month value with no leading zero; for example, month
        // 3 must read 3月, not 2 or 03.
        val m = LocalDate.now().plusMonths(1)
        assertEquals("${m.year}年${m.monthValue}月", text(a, R.id.mTvSignInYear))
    }

    @Suppress("UNCHECKED_CAST")
    private fun marks(a: Activity): Set<String> {
        // Reads CalendarView's private mSchemes map through reflection; its keys are the dates the
        // view has marked.
        val f = CalendarView::class.java.getDeclaredField("mSchemes").apply { isAccessible = true }
        return (f.get(a.findViewById(R.id.mSignInCalendarView)) as Map<String, *>).keys
    }

    @Test
    fun j35TaskCentreClaimsAwardsAndJumps() {
        // The user has one share and three consecutive days of sign-in, which makes those task
        // rows claimable.
        val u = login { it.shares = 1; signed(it, daysAgo(3), daysAgo(2), daysAgo(1)) }
        val a = open(ActiveCenterActivity::class.java)
        // The task screen shows 100 points at the start.
        assertEquals("100", text(a, R.id.tv_integral))
        val list = a.findViewById<RecyclerView>(R.id.mTaskList)
        assertEquals(5, list.adapter!!.itemCount)
        // Row 0 adds 20 points, 100 to 120. Row 3 goes through the red-packet dialog and adds 40,
        // giving 160 on screen and on the server.
        row(list, 0, R.id.tv_confirm)
        assertEquals("成功领取20积分", toast())
        assertEquals("120", text(a, R.id.tv_integral))
        row(list, 3, R.id.tv_confirm)
        click(dialog() as ReceiveRedDialog, R.id.tv_receive)
        assertEquals("160", text(a, R.id.tv_integral))
        assertEquals(160.0, u.pts, 0.0)
        // Row 4 leads to ValidateActivity and row 1 to MyBookActivity instead of a reward.
        row(list, 4, R.id.tv_confirm)
        assertEquals(ValidateActivity::class.java.name, started(a).component!!.className)
        row(list, 1, R.id.tv_confirm)
        assertEquals(MyBookActivity::class.java.name, started(a).component!!.className)
        click(a, R.id.tv_rule)
        assertTrue(dialog() is RuleDialog)
        click(a, R.id.tv_my_detail)
        val detail = next(a, WalletDetailsActivity::class.java)
        // Two detail rows, one for each reward claimed above.
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.mWalletDetailsRecycler).adapter!!.itemCount)
        click(a, R.id.tv_exchange)
        // Exchange opens the converter with keyType "1", the points rate checked in
        // conversionArithmeticAndChecks.
        assertEquals("1", next(a, ChangeGoldActivity::class.java).intent.getStringExtra("keyType"))
    }

    @Test
    fun j36GoldCentreShowsCoinsAndOpensMall() {
        login()
        val w = wallet()
        click(w, R.id.ll_gold)
        val g = next(w, GoldCenterActivity::class.java)
        // The gold centre shows the 200 coins seeded for the user.
        assertEquals("200.0", text(g, R.id.tvGoldMoney))
        click(g, R.id.toolbarRightTv)
        assertEquals("3", next(g, WalletDetailsActivity::class.java).intent.getStringExtra("keyType"))
        // Submit finishes both the gold centre and the wallet under it.
        click(g, R.id.tvSubmit)
        assertTrue(g.isFinishing)
        assertTrue(w.isFinishing)
    }

    @Test
    fun j37ConvertBalanceIntoGoldWithPayPassword() {
        val u = login { verified(it) }
        val w = wallet()
        click(w, R.id.tvMoneyChange)
        val c = next(w, ChangeGoldActivity::class.java)
        // A balance of 500 converts at 1:1, so typing 120 shows 120 gold.
        assertEquals("500.0", text(c, R.id.tvAvailable))
        assertEquals("1:1", text(c, R.id.tvProportion))
        type(c, R.id.edMoney, "120")
        assertEquals("120.0", text(c, R.id.tvGold))
        click(c, R.id.tvSubmit)
        payPassword("123456")
        assertTrue(c.isFinishing)
        assertEquals("转换成功", toast())
        // Taken from the server record: the balance drops 500 − 120 = 380 and coins rise 200 + 120
        // = 320.
        assertEquals(380.0, u.bal, 0.0)
        assertEquals(320.0, u.coins, 0.0)
    }

    @Test
    fun conversionArithmeticAndChecks() {
        val u = login()
        // keyType "1" converts points at 10:1.
        val c = open(ChangeGoldActivity::class.java, Intent().putExtra("keyType", "1"))
        assertEquals("10:1", text(c, R.id.tvProportion))
        // The field rewrites its input: "." becomes "0.", the leading zero of "05" is dropped, and
        // "1.234" is cut to two decimals. At 10:1, 5 becomes 0.5 and 1.23 becomes 0.123.
        type(c, R.id.edMoney, ".")
        assertEquals("0.", text(c, R.id.edMoney))
        type(c, R.id.edMoney, "05")
        assertEquals("5", text(c, R.id.edMoney))
        assertEquals("0.5", text(c, R.id.tvGold))
        type(c, R.id.edMoney, "1.234")
        assertEquals("1.23", text(c, R.id.edMoney))
        assertEquals("0.123", text(c, R.id.tvGold))
        // The all button fills in all 100 points, which is 10.0 gold.
        click(c, R.id.tvAllChange)
        assertEquals("100.0", text(c, R.id.edMoney))
        assertEquals("10.0", text(c, R.id.tvGold))
        // no pay password yet: sent to set one
        click(c, R.id.tvSubmit)
        assertEquals("请先设置支付密码", toast())
        assertEquals(PaymentPasswordActivity::class.java.name, started(c).component!!.className)
        // The server now has a pay password, and the user-info fetch updates the app's cached
        // flag, so the next submits pass the password check.
        u.payPwd = "123456"
        u.info.addProperty("isPayPassword", true)
        RequestHelper.getUserInfo {}
        idle()
        type(c, R.id.edMoney, "")
        click(c, R.id.tvSubmit)
        assertEquals("请输入！", toast())
        // 150 exceeds the 100 points, which the server reports only after the password is entered;
        // 50 with the wrong password is refused as well.
        type(c, R.id.edMoney, "150")
        click(c, R.id.tvSubmit)
        payPassword("123456")
        assertEquals("积分不足", toast())
        type(c, R.id.edMoney, "50")
        click(c, R.id.tvSubmit)
        payPassword("654321")
        assertEquals("支付密码错误", toast())
        assertFalse(c.isFinishing)
        // Neither failed attempt changed the stored 100 points, and the screen stays open.
        assertEquals(100.0, u.pts, 0.0)
    }

    @Test
    fun j38WalletOverviewAndExplanation() {
        login()
        val w = wallet()
        // Balance, points and coins as seeded on the server.
        assertEquals("500.0", text(w, R.id.tvWalletMoney))
        assertEquals("100.0", text(w, R.id.tvIntegralMoney))
        assertEquals("200.0", text(w, R.id.tvGoldMoney))
        click(w, R.id.toolbarRightTv)
        val e = next(w, ExplainActivity::class.java)
        click(e, R.id.toolbarRightTv)
        assertTrue(dialog() is BasicsDialog)
        click(w, R.id.ll_integral)
        assertEquals(ActiveCenterActivity::class.java.name, started(w).component!!.className)
        // The card row starts its screen with type 0, and the withdraw row starts its screen with
        // keyType 1.
        click(w, R.id.clWalletCard)
        assertEquals(0, started(w).getIntExtra("type", -1))
        click(w, R.id.clWalletTiXian)
        assertEquals(1, started(w).getIntExtra("keyType", 0))
    }

    @Test
    fun j39HistoryAndDetail() {
        login { verified(it) }
        // One 50 conversion is made before the wallet opens, so the history holds a single expense
        // row.
        RequestHelper.toCoins("2", "50", "123456") {}
        idle()
        val w = wallet()
        click(w, R.id.tv_wallet_detail)
        val d = next(w, WalletDetailsActivity::class.java)
        assertEquals("余额明细", text(d, R.id.baseToolbarTitle))
        // The totals line adds up the listed rows: 50 spent and nothing received.
        assertEquals("总支出50.0    总收入0.0", text(d, R.id.tv_money))
        row(d.findViewById(R.id.mWalletDetailsRecycler), 0)
        val f = next(d, FlowDetailsActivity::class.java)
        assertEquals("-50", text(f, R.id.money_num))
        assertEquals("交易成功", text(f, R.id.tv_comfig))
        assertEquals("兑换金币", text(f, R.id.tv_type))
        click(d, R.id.toolbarRightTv)
        // The toolbar's right button opens the description page with type=1.
        assertTrue(started(d).getStringExtra("webUrl").endsWith("/h5/descriptionPage?type=1"))
    }

    @Test
    fun walletHistoryPagesTwentyAtATime() {
        login { verified(it) }
        // 25 separate conversions of 1 make 25 history rows.
        repeat(25) { RequestHelper.toCoins("1", "1", "123456") {}; idle() }
        val d = open(WalletDetailsActivity::class.java, Intent().putExtra("keyType", "1"))
        val list = d.findViewById<RecyclerView>(R.id.mWalletDetailsRecycler)
        // The first page shows 20 rows. After scrolling to its end, a pull-up loads the remaining
        // 5.
        assertEquals(20, list.adapter!!.itemCount)
        list.scrollToPosition(19)
        idle()
        pullUp(d.findViewById(R.id.mWalletDetailsSmartRefresh))
        assertEquals(25, list.adapter!!.itemCount)
    }

    /**
     * Drags from y 900 up to 0 at x 100 to trigger the refresh layout's load-more; idle(2) lets
     * the page request complete.
     */
    private fun pullUp(v: ViewGroup) {
        for ((act, y) in listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f))
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 100f, y, 0))
        idle(2)
    }

    @Test
    fun j40WithdrawThroughShareCardAndPassword() {
        val u = login { verified(it) }
        val w = wallet()
        click(w, R.id.clWalletTiXian)
        val a = next(w, WithdrawActivity::class.java)
        assertEquals("500.0", text(a, R.id.mBalance))
        // The card picker is started for a result. It is opened with that same intent, and its
        // result is passed back to the withdraw screen.
        click(a, R.id.mToReflect)
        val pick = started(a)
        val cards = open(MyBankCardActivity::class.java, pick)
        row(cards.findViewById(R.id.mRlMyBankCard), 0)
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).resultIntent)
        // Only the last four digits of the chosen card are shown.
        assertEquals("**** **** **** 1234", text(a, R.id.mCardNum))
        click(a, R.id.mXy)
        val xy = next(a, WithdrawXyActivity::class.java)
        click(a, R.id.mAgree)
        type(a, R.id.mWithdrawMoney, "120")
        click(a, R.id.mConfirm)
        // Confirming shows the share dialog, whose button starts ShardImgActivity. An isOk true
        // result lets the flow go on to the pay password.
        click(dialog() as WithdrawDialog, R.id.btnPassive)
        val share = started(a)
        assertEquals(ShardImgActivity::class.java.name, share.component!!.className)
        shadowOf(a).receiveResult(share, Activity.RESULT_OK, Intent().putExtra("isOk", true))
        idle()
        payPassword("123456")
        assertTrue(a.isFinishing)
        // The server balance drops 500 − 120 = 380.
        assertEquals(380.0, u.bal, 0.0)
        // The agreement screen's WebView loaded the description page with type=5.
        val page = xy.findViewById<ViewGroup>(R.id.ller).getChildAt(0) as WebView
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/h5/descriptionPage?type=5"))
    }

    @Test
    fun withdrawGatesInOrderAndAmountChecks() {
        // Level 0 makes the first gate the service-provider dialog, which leads to
        // SeniorServiceProviderActivity.
        val u = login { it.info.addProperty("serviceProvideLevel", 0) }
        var a = open(WithdrawActivity::class.java)
        val up = dialog() as WithdrawDialog
        assertEquals("开通高级服务商，即可提取收益。", up.findViewById<TextView>(R.id.tv_content).text.toString())
        click(up, R.id.btnPassive)
        assertEquals(SeniorServiceProviderActivity::class.java.name, started(a).component!!.className)
        // provider now; no real name
        u.info.addProperty("serviceProvideLevel", 5)
        // The gates are checked each time the screen opens, in order: provider level, then real
        // name, then bank card. Each is passed by editing the server record and reopening.
        a = open(WithdrawActivity::class.java)
        assertEquals("请先完成实名认证", dialog().findViewById<TextView>(R.id.tv_content).text.toString())
        click(dialog(), R.id.btnPassive)
        assertEquals(ValidateNameActivity::class.java.name, started(a).component!!.className)
        u.info.addProperty("isReal", "1")
        a = open(WithdrawActivity::class.java)
        assertEquals("请先绑定银行卡", dialog().findViewById<TextView>(R.id.tv_content).text.toString())
        click(dialog(), R.id.btnPassive)
        assertEquals(AddBankCardActivity::class.java.name, started(a).component!!.className)
        // no pay password: asked before anything else on submit
        click(a, R.id.mConfirm)
        assertEquals("请先设置支付密码", toast())
        assertEquals(PaymentPasswordActivity::class.java.name, started(a).component!!.className)
        // Fully verified, confirm first asks for a share. After the share result, the unchecked
        // agreement is reported.
        verified(u)
        a = open(WithdrawActivity::class.java)
        click(a, R.id.mConfirm)
        assertEquals("每次提现钱需要分享美秀秀到微信朋友圈，分享成功方可提现。", dialog().findViewById<TextView>(R.id.tv_content).text.toString())
        click(dialog(), R.id.btnPassive)
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, Intent().putExtra("isOk", true))
        idle()
        assertEquals("您需要同意美秀秀用户协议", toast())
        click(a, R.id.mAgree)
        // The amount checks come in order: zero is refused, 500.5 exceeds the 500 balance, and 500
        // passes but no card is chosen. The balance is never touched.
        type(a, R.id.mWithdrawMoney, "0")
        click(a, R.id.mConfirm)
        assertEquals("提现金额不能为0", toast())
        type(a, R.id.mWithdrawMoney, "500.5")
        click(a, R.id.mConfirm)
        assertEquals("无法提现500.5 元", toast())
        type(a, R.id.mWithdrawMoney, "500")
        click(a, R.id.mConfirm)
        assertEquals("请选择银行卡", toast())
        assertEquals(500.0, u.bal, 0.0)
    }

    @Test
    fun j41AddAndUnbindBankCard() {
        val u = login()
        val w = wallet()
        click(w, R.id.clWalletCard)
        val cards = next(w, MyBankCardActivity::class.java)
        // The add-card button is the last child of the toolbar's right container.
        click(cards.findViewById<ViewGroup>(R.id.baseToolbarRight).let { it.getChildAt(it.childCount - 1) })
        val add = next(cards, AddBankCardActivity::class.java)
        click(add, R.id.mTvAddBankCardGetYZM)
        assertNotNull(server.lastCode(mobile))
        // The countdown shows 59 seconds as soon as the code has been sent.
        assertEquals("59秒重新获取", text(add, R.id.mTvAddBankCardGetYZM))
        type(add, R.id.mEtAddBankCardName, "张三")
        type(add, R.id.mEtAddBankCardCode, "6222020200001234")
        type(add, R.id.mEtAddIDCardCode, "350203199001011234")
        type(add, R.id.mEtAddPhoneCode, "13912345678")
        click(add, R.id.mAddBankCardSubmit)
        // A successful add opens the result screen with result true, and the card list behind it
        // refreshes to one card.
        val res = next(add, AddBankCardResultActivity::class.java)
        assertTrue(res.intent.getBooleanExtra("result", false))
        val list = cards.findViewById<RecyclerView>(R.id.mRlMyBankCard)
        assertEquals(1, list.adapter!!.itemCount)
        row(list, 0)
        // Tapping the card opens a confirmation. Its positive button unbinds the card on the
        // server and empties the list.
        click(dialog(), R.id.btnPositive)
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(u.t("card").isEmpty())
    }

    @Test
    fun addBankCardFormChecks() {
        login()
        val add = open(AddBankCardActivity::class.java)
        // Empty fields are reported in order, holder name first and then card number. A card
        // number with letters still reaches the result screen, which shows result false.
        click(add, R.id.mAddBankCardSubmit)
        assertEquals("请输入持卡人姓名", toast())
        type(add, R.id.mEtAddBankCardName, "张三")
        click(add, R.id.mAddBankCardSubmit)
        assertEquals("请输入银行卡卡号", toast())
        type(add, R.id.mEtAddBankCardCode, "12ab")
        type(add, R.id.mEtAddIDCardCode, "350203199001011234")
        type(add, R.id.mEtAddPhoneCode, "13912345678")
        click(add, R.id.mAddBankCardSubmit)
        assertFalse(next(add, AddBankCardResultActivity::class.java).intent.getBooleanExtra("result", true))
    }

    @Test
    fun j42SetPaymentPasswordTwice() {
        val u = login()
        val s = open(SettingActivity::class.java)
        click(s, R.id.mPayPassword)
        val p = next(s, PaymentPasswordActivity::class.java)
        // The first six digits move the screen to the confirm step. A mismatch shows the hint and
        // disables complete; matching digits enable it.
        type(p, R.id.edPassWord, "246810")
        assertEquals("再次确认密码", text(p, R.id.tvTitle))
        type(p, R.id.edPassWord, "246819")
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.tvHint).visibility)
        assertFalse(p.findViewById<View>(R.id.btnComplete).isEnabled)
        type(p, R.id.edPassWord, "246810")
        click(p, R.id.btnComplete)
        assertEquals("密码设置成功", toast())
        assertTrue(p.isFinishing)
        assertEquals("246810", u.payPwd)
    }

    @Test
    fun j43ChangePaymentPasswordBySms() {
        val u = login { it.payPwd = "123456"; it.info.addProperty("isPayPassword", true) }
        val s = open(SettingActivity::class.java)
        click(s, R.id.mPayPassword)
        val p = next(s, UpdatePayPasswordActivity::class.java)
        // The code comes from server.lastCode after the screen requests one, and both new-password
        // fields must match.
        click(p, R.id.mGetCode)
        type(p, R.id.edVerifyCode, server.lastCode(mobile))
        type(p, R.id.newPwd, "654321")
        type(p, R.id.confirmNewPwd, "654321")
        click(p, R.id.mConfirm)
        assertEquals("支付密码修改成功", toast())
        assertTrue(p.isFinishing)
        assertEquals("654321", u.payPwd)
    }

    @Test
    fun changePayPasswordFormChecks() {
        val u = login { it.payPwd = "123456"; it.info.addProperty("isPayPassword", true) }
        val p = open(UpdatePayPasswordActivity::class.java)
        // Confirming before a code has been requested is refused first.
        click(p, R.id.mConfirm)
        assertEquals("请先获取验证码", toast())
        click(p, R.id.mGetCode)
        type(p, R.id.edVerifyCode, "000000")
        // A five-digit password is refused, then a mismatch. With matching passwords and the typed
        // code, the screen stays open and the server keeps 123456.
        type(p, R.id.newPwd, "65432")
        type(p, R.id.confirmNewPwd, "65432")
        click(p, R.id.mConfirm)
        assertEquals("请输入6位新支付密码", toast())
        type(p, R.id.newPwd, "654321")
        type(p, R.id.confirmNewPwd, "654320")
        click(p, R.id.mConfirm)
        assertEquals("支付密码不一致", toast())
        type(p, R.id.confirmNewPwd, "654321")
        click(p, R.id.mConfirm)
        assertFalse(p.isFinishing)
        assertEquals("123456", u.payPwd)
    }
}
