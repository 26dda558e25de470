/*
 * Robolectric tests that drive the login, registration, password-reset, password-change and logout
 * screens through their views. They check the outcome against the server object and
 * AccountManager. AccountBase supplies helpers to launch activities, click, type and read text,
 * most of which idle after acting. It also has shortcuts that register and sign in through
 * RequestHelper the way the screens do. Each test creates the server-side state it needs, such as
 * a registered mobile, and reads verification codes back from the server with lastCode.
 */
package com.privetro.meixiuxiu

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.privetro.meixiuxiu.bean.UserInfo
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.privetro.meixiuxiu.ui.login.RegisterActivity
import com.privetro.meixiuxiu.ui.login.ResetPasswordActivity
import com.privetro.meixiuxiu.ui.setting.BindPhoneActivity
import com.privetro.meixiuxiu.ui.setting.SettingActivity
import com.privetro.meixiuxiu.ui.setting.UpdatePasswordActivity
import com.privetro.meixiuxiu.utils.Utils
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Helpers shared by the account and profile job tests. */
abstract class AccountBase : AppTest() {
    /**
     * The Robolectric application, used here for granting permissions and writing preferences.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume, and then it is idled once
     * before being returned.
     */
    fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get().also { idle() }
    /**
     * The assert fails the test when the view has no click listener, because performClick then
     * returns false.
     */
    fun click(v: View) { assertTrue(v.performClick()); idle() }
    fun Activity.tap(id: Int) = click(findViewById(id))
    fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Grants the permissions on the application's shadow, so permission checks made later by the
     * screens pass.
     */
    fun grant(vararg p: String) = shadowOf(app).grantPermissions(*p)
    /**
     * Reads field k of the info the server stored for mobile m, as a string.
     */
    fun info(m: String, k: String): String = server.user(m).info.get(k).asString
    /**
     * Counts every recorded call whose text contains path, so each repeated request adds one.
     */
    fun sent(path: String) = server.calls.count { it.contains(path) }

    /** Registers through the requests RegisterActivity sends. */
    fun register(m: String, pwd: String = "abc123") {
        // The code has to be requested first so that lastCode(m) has a code to hand to
        // registerMobile.
        RequestHelper.sendVerifyCode1(m, 2, {}); idle()
        RequestHelper.registerMobile(m, server.lastCode(m), pwd) {}; idle()
    }

    /** Registers, then logs in the way LoginActivity does (password login → user info). */
    fun login(m: String, pwd: String = "abc123"): UserInfo {
        register(m, pwd)
        return signIn(m, pwd)
    }

    fun signIn(m: String, pwd: String = "abc123"): UserInfo {
        // getUserInfo is chained inside the login callback, so userInfo is set only after login
        // has answered. The !! below fails the test if either step did not succeed.
        RequestHelper.loginMobilePwd(m, pwd) { RequestHelper.getUserInfo {} }; idle()
        return AccountManager.getInstance().userInfo!!
    }

    /** Sets the wheels of the picker on screen, then taps 确定. */
    fun pick(vararg values: Int) {
        // Takes the most recent AlertDialog, so the picker must be the last dialog shown.
        val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val wheels = mutableListOf<NumberPicker>()
        // Collects NumberPickers depth-first in view order. Values are applied in that order, so
        // the first value goes to the first wheel found.
        fun walk(v: View) { if (v is NumberPicker) wheels.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(d.window!!.decorView)
        // Passing more values than there are wheels throws IndexOutOfBoundsException.
        values.forEachIndexed { i, x -> wheels[i].value = x }
        click(d.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /** Idles until [done] holds (uploads run outside OkGo). */
    fun until(done: () -> Boolean) {
        // Stops after 20 seconds of wall-clock time. The final assert then fails instead of the
        // loop running forever.
        val end = System.currentTimeMillis() + 20000
        // Sleeps 20 ms between idles so that work on other threads can move forward.
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertTrue(done())
    }
}

class AccountJobsTest : AccountBase() {
    /**
     * One mobile number shared by every test in this class. Each test registers it again when it
     * needs an account.
     */
    private val m = "13800000001"

    @Test
    fun j05_registerWithSmsCode() {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.toolbarRightTv)
        // The register screen is reached from the login toolbar's right-hand text.
        val reg = next(login, RegisterActivity::class.java)
        reg.type(R.id.mEtRegisterMobile, m)
        reg.tap(R.id.mTvRegisterGetYZM)
        // The button switches to the countdown text as soon as a code is requested.
        assertEquals("59秒重新获取", reg.text(R.id.mTvRegisterGetYZM))
        reg.type(R.id.mEtRegisterYZM, server.lastCode(m))
        reg.type(R.id.mEtRegisterPwd, "abc123")
        reg.tap(R.id.mBtnRegisterSubmit)
        assertEquals("注册成功", toast())
        assertTrue(reg.isFinishing)
        // The server stored the password exactly as it was typed.
        assertEquals("abc123", server.user(m).pwd)
        // Idling 60 seconds runs the countdown out, and the button returns to its original text.
        idle(60)
        assertEquals("获取验证码", reg.text(R.id.mTvRegisterGetYZM))
    }

    @Test
    fun j06_passwordLogin() {
        register(m)
        grant(READ_PHONE_STATE)
        val login = open(LoginActivity::class.java)
        login.type(R.id.mEtLoginAccount, m)
        login.type(R.id.mEtLoginPwd, "abc123")
        login.tap(R.id.mBtnLogin)
        assertEquals("登录成功", toast())
        assertTrue(login.isFinishing)
        assertEquals(m, AccountManager.getInstance().userInfo!!.mobile)
    }

    @Test
    fun j07_smsLoginSavesClientId() {
        grant(READ_PHONE_STATE)
        // The flag is stored before HomeActivity is built, so the activity finds it on startup.
        Utils.putBooleanValue(app, HomeActivity.ISSHOWDIALOGHINT, true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)
            .putExtra(HomeActivity.NOTE_OFF, "0").putExtra(HomeActivity.STORE_OFF, "0")).setup().get()
        idle()
        home.tap(R.id.mMine)
        val login = next(home, LoginActivity::class.java)
        login.tap(R.id.mTvLoginMobile)
        login.type(R.id.mEtLoginMobile, m)
        login.tap(R.id.mTvLoginGetYZM)
        login.type(R.id.mEtLoginYZM, server.lastCode(m))
        login.tap(R.id.mBtnLogin)
        assertTrue(login.isFinishing)
        assertEquals(m, AccountManager.getInstance().userInfo!!.mobile)
        // The client id the push SDK reports equals the one the server holds for the user, which
        // shows that the login path uploaded it.
        assertEquals(PushManager.getInstance().getClientid(app), server.user(m).clientId)
    }

    @Test
    fun j08_wechatLoginAndBindPhone() {
        grant(READ_PHONE_STATE)
        val login = open(LoginActivity::class.java)
        login.tap(R.id.wechat)
        // With no WeChat app on the test device the button only shows a toast, and no one is
        // logged in.
        assertEquals("没有安装应用", toast())
        assertNull(AccountManager.getInstance().userInfo)
        // what LoginActivity does once WeChat has authorised: log in, then an account without a phone binds one
        RequestHelper.getLoginWX("微信用户", "", "open-8", "union-8", "男") { RequestHelper.getUserInfo {} }; idle()
        // An account created through WeChat login has an empty mobile.
        assertEquals("", AccountManager.getInstance().userInfo!!.mobile)
        val bind = open(BindPhoneActivity::class.java)
        bind.type(R.id.mEtLoginMobile, m)
        bind.tap(R.id.mTvLoginGetYZM)
        bind.type(R.id.mEtLoginYZM, server.lastCode(m))
        bind.tap(R.id.mBtnLogin)
        // Binding returns RESULT_OK to its caller. The server then holds, under m, the unionId
        // used at WeChat login, so the phone was bound to that same account.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
        assertTrue(bind.isFinishing)
        assertEquals(m, AccountManager.getInstance().userInfo!!.mobile)
        assertEquals("union-8", info(m, "unionId"))
    }

    @Test
    fun j09_resetPasswordInThreeSteps() {
        register(m)
        val login = open(LoginActivity::class.java)
        login.tap(R.id.mTvLoginForgetPwd)
        val reset = next(login, ResetPasswordActivity::class.java)
        // The steps are taken in fragment-manager order: 0 is the mobile, 1 the code and 2 the new
        // password. Only the current step is visible.
        val steps = reset.supportFragmentManager.fragments
        fun step(i: Int) = steps[i].view!!
        step(0).findViewById<EditText>(R.id.etResetPwdMobile).setText(m)
        click(step(0).findViewById(R.id.btnResetPwdSubmit))
        // Submitting a step makes the next one visible.
        assertTrue(steps[1].isVisible)
        step(1).findViewById<EditText>(R.id.etResetPwdYZM).setText(server.lastCode(m))
        click(step(1).findViewById(R.id.btnResetPwdSubmit))
        assertTrue(steps[2].isVisible)
        step(2).findViewById<EditText>(R.id.etResetPwdNew).setText("new456")
        step(2).findViewById<EditText>(R.id.etResetPwdReNew).setText("new456")
        click(step(2).findViewById(R.id.btnResetPwdSubmit))
        assertTrue(reset.isFinishing)
        assertEquals("new456", server.user(m).pwd)
    }

    @Test
    fun j10_logoutAndForcedLogout() {
        login(m)
        val set = open(SettingActivity::class.java)
        set.tap(R.id.mBtnSettingLoginOut)
        assertTrue(set.isFinishing)
        // Logout opens LoginActivity, clears userInfo and empties the token.
        assertEquals(LoginActivity::class.java.name, shadowOf(set).nextStartedActivity.component!!.className)
        assertNull(AccountManager.getInstance().userInfo)
        assertEquals("", AccountManager.getInstance().token)
        // the server no longer knows the token: the next request answers 401
        signIn(m)
        AccountManager.getInstance().token = "expired"
        val pwd = open(UpdatePasswordActivity::class.java)
        pwd.type(R.id.oldPwd, "abc123"); pwd.type(R.id.newPwd, "new456"); pwd.type(R.id.confirmNewPwd, "new456")
        pwd.tap(R.id.mConfirm)
        // started last to first: LoginActivity on top of HomeActivity
        assertEquals(LoginActivity::class.java.name, shadowOf(pwd).nextStartedActivity.component!!.className)
        assertEquals(HomeActivity::class.java.name, shadowOf(pwd).nextStartedActivity.component!!.className)
        assertNull(AccountManager.getInstance().userInfo)
        // The password change never took effect on the server; the stored password is unchanged.
        assertEquals("abc123", server.user(m).pwd)
    }

    @Test
    fun loginAndRegisterFormsShowTheirMessages() {
        register(m)
        grant(READ_PHONE_STATE)
        val login = open(LoginActivity::class.java)
        // Each call taps login and returns the toast that tap produced. The asserts below step
        // through the form's checks one at a time, in the order the form makes them.
        fun submit(): String? { login.tap(R.id.mBtnLogin); return toast() }
        assertEquals("请输入账号", submit())
        login.type(R.id.mEtLoginAccount, m)
        assertEquals("请输入密码", submit())
        login.type(R.id.mEtLoginPwd, "wrong1")
        // This input passes the form checks and fails only on the password itself.
        assertEquals("账号或密码错误", submit())
        login.tap(R.id.mTvLoginMobile)
        assertEquals("请输入手机号", submit())
        // Ten digits is rejected as a malformed number before any code is checked.
        login.type(R.id.mEtLoginMobile, "1380000000")
        assertEquals("请输入正确的手机号", submit())
        login.type(R.id.mEtLoginMobile, m)
        assertEquals("请输入验证码", submit())
        login.type(R.id.mEtLoginYZM, "000000")
        assertEquals("验证码错误", submit())
        assertNull(AccountManager.getInstance().userInfo)

        // Registration is tried without requesting a code. The missing password is reported first;
        // then the typed code is rejected, and no user is created.
        val reg = open(RegisterActivity::class.java)
        reg.type(R.id.mEtRegisterMobile, "13800000002")
        reg.type(R.id.mEtRegisterYZM, "123456")
        reg.tap(R.id.mBtnRegisterSubmit)
        assertEquals("请输入密码", toast())
        reg.type(R.id.mEtRegisterPwd, "abc123")
        reg.tap(R.id.mBtnRegisterSubmit)
        assertEquals("验证码错误", toast())
        assertFalse(reg.isFinishing)
        assertNull(server.user("13800000002"))
    }

    @Test
    fun passwordFormsShowTheirMessages() {
        register(m)
        val reset = open(ResetPasswordActivity::class.java)
        val steps = reset.supportFragmentManager.fragments
        val mobile = steps[0].view!!.findViewById<EditText>(R.id.etResetPwdMobile)
        // A seven-digit number fails the first step's check.
        mobile.setText("1380000")
        click(steps[0].view!!.findViewById(R.id.btnResetPwdSubmit))
        assertEquals("请输入正确的手机号", toast())
        mobile.setText(m)
        click(steps[0].view!!.findViewById(R.id.btnResetPwdSubmit))
        // The code step's submit is tapped while its code field is still empty.
        click(steps[1].view!!.findViewById(R.id.btnResetPwdSubmit))
        assertEquals("请输入验证码", toast())
        // back returns to the first step and clears the code step
        steps[1].view!!.findViewById<EditText>(R.id.etResetPwdYZM).setText("1")
        // idle(1) lets the step change finish before visibility is checked.
        reset.onBackPressed(); idle(1)
        assertTrue(steps[0].isVisible)
        assertEquals("", steps[1].view!!.findViewById<EditText>(R.id.etResetPwdYZM).text.toString())

        signIn(m)
        val pwd = open(UpdatePasswordActivity::class.java)
        pwd.tap(R.id.mConfirm)
        assertEquals("请填写完整信息", toast())
        // A mismatched confirmation is caught before the old password is checked. The next round
        // fixes the confirmation but keeps a wrong old password.
        pwd.type(R.id.oldPwd, "abc123"); pwd.type(R.id.newPwd, "new456"); pwd.type(R.id.confirmNewPwd, "new457")
        pwd.tap(R.id.mConfirm)
        assertEquals("新密码不一致", toast())
        pwd.type(R.id.oldPwd, "bad123"); pwd.type(R.id.confirmNewPwd, "new456")
        pwd.tap(R.id.mConfirm)
        assertEquals("原密码错误", toast())
        assertFalse(pwd.isFinishing)
        assertEquals("abc123", server.user(m).pwd)
    }

    @Test
    fun codeButtonCountsDownSixtySeconds() {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.mTvLoginMobile)
        // A six-digit number fails validation, so no request is sent and the button text does not
        // change.
        login.type(R.id.mEtLoginMobile, "138000")
        login.tap(R.id.mTvLoginGetYZM)
        assertEquals("请输入正确的手机号", toast())
        assertEquals("获取验证码", login.text(R.id.mTvLoginGetYZM))
        login.type(R.id.mEtLoginMobile, m)
        login.tap(R.id.mTvLoginGetYZM)
        assertEquals("59秒重新获取", login.text(R.id.mTvLoginGetYZM))
        // Halfway through, the button is still counting down.
        idle(30)
        assertTrue(login.text(R.id.mTvLoginGetYZM).endsWith("秒重新获取"))
        // A tap during the countdown sends nothing, so the send-code count stays at one.
        login.tap(R.id.mTvLoginGetYZM)
        assertEquals(1, sent("/sms/send-verify-code"))
        // 30 plus 31 seconds passes the 60-second countdown, and after that a tap sends a second
        // request.
        idle(31)
        assertEquals("获取验证码", login.text(R.id.mTvLoginGetYZM))
        login.tap(R.id.mTvLoginGetYZM)
        assertEquals(2, sent("/sms/send-verify-code"))
    }
}
