/*
 * Drives the profile and settings screens through taps and typing against a stub server, then
 * checks both the screens and the server's stored account (info, server.user). Photo flows
 * register an empty media provider so a picked file URI resolves to its own path, and send Qiniu
 * uploads over plain HTTP to the stub server. After a picture is picked, an upload runs in the
 * background, so these tests poll with until before asserting. Where a screen must show fresh
 * data, the activity is built with a controller and paused then resumed after a child screen
 * finishes.
 */
package com.privetro.meixiuxiu

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.activity.TabActivity
import com.privetro.meixiuxiu.ui.setting.*
import com.privetro.meixiuxiu.utils.QiniuManager
import com.qiniu.android.common.FixedZone
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** The device's media store: it holds no rows, so a picked file keeps its own path. */
private class Gallery : ContentProvider() {
    override fun onCreate() = true
    /**
     * The cursor has the requested columns and no rows, so any media lookup finds nothing.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor = MatrixCursor(p)
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

class ProfileJobsTest : AccountBase() {
    /**
     * Phone number each test logs in with; info(m, …) and server.user(m) read the same account.
     */
    private val m = "13800000001"

    /** Camera and storage granted, the gallery present, uploads going to the stub server. */
    private fun photos() {
        grant(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Registers Gallery under the media store authority so picker lookups reach it.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        QiniuManager.useHttps = false
        // The zone takes a host and port, so the scheme is stripped from the stub server's URL.
        QiniuManager.zone = FixedZone(arrayOf(server.url().removePrefix("http://")))
    }

    /** Taps 保存, the text UpdateNameActivity adds to the toolbar. */
    private fun Activity.save() = click(findViewById<ViewGroup>(R.id.baseToolbarRight).let { it.getChildAt(it.childCount - 1) })

    /** Taps [id] to open the picker, then picks a photo of [size] bytes. */
    private fun Activity.pickPhoto(id: Int, size: Int = 4096): File {
        tap(id)
        // Byte i is i.toByte(), so values cycle through all 256 bytes and later checks can compare
        // the uploaded content byte for byte.
        val f = File(cacheDir, "p$id.jpg").apply { writeBytes(ByteArray(size) { it.toByte() }) }
        // Answers the intent the tap started with RESULT_OK and the file's URI, as the picker
        // would.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        idle()
        return f
    }

    @Test
    fun j47_editProfile() {
        // me.id appears in the avatar's upload key, checked below.
        val me = login(m)
        photos()
        // Kept as a controller so the screen can be paused and resumed to reload the account.
        val ctl = Robolectric.buildActivity(UserInfoSettingActivity::class.java).setup()
        val act = ctl.get().also { idle() }
        // The indices passed to pick are what the assertions after the resume expect, such as
        // index 1 for gender giving 女.
        act.tap(R.id.mGenderRoot); pick(1)
        act.tap(R.id.mTimeRoot); pick()
        act.tap(R.id.mLocation); pick(0, 0, 1)
        act.tap(R.id.mProfessionRoot); pick(1)
        act.tap(R.id.mMoneyRoot); pick(2)
        act.tap(R.id.mMarriageRoot); pick(1)
        act.tap(R.id.mUpdateName)
        val name = next(act, UpdateNameActivity::class.java)
        name.type(R.id.mUnName, "小美")
        name.save()
        assertTrue(name.isFinishing)
        val photo = act.pickPhoto(R.id.mUpdateUserIcon)
        // The upload is asynchronous; the key ends with _<user id>_0 once it lands.
        until { info(m, "avatar").endsWith("_${me.id}_0") }
        assertTrue(info(m, "avatar").startsWith(server.url() + "/files/Head/android_"))
        // A 4096-byte photo is stored unchanged, byte for byte.
        assertArrayEquals(photo.readBytes(), URL(info(m, "avatar")).readBytes())
        ctl.pause().resume()
        assertEquals("小美", act.text(R.id.mTvNickName))
        assertEquals("女", act.text(R.id.mGenderTv))
        // The birthday is whatever the default pick chose, so it is compared with the server's
        // value.
        assertEquals(info(m, "birthday"), act.text(R.id.mTimeTv))
        assertEquals("福建省 厦门市 湖里区", act.text(R.id.mLocationTv))
        assertEquals("白领", act.text(R.id.mProfessionTv))
        assertEquals("10000以上", act.text(R.id.mMoneyTv))
        assertEquals("已婚", act.text(R.id.mMarriageTv))
    }

    @Test
    fun j48_tagsAtMostThree() {
        login(m)
        val set = open(UserInfoSettingActivity::class.java)
        set.tap(R.id.mTab)
        val tab = next(set, TabActivity::class.java)
        // Measures and lays out the grid at 1080×1920 before each lookup, so that it has child
        // views to return.
        fun item(i: Int): View {
            val g = tab.findViewById<RecyclerView>(R.id.gridView)
            g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            g.layout(0, 0, 1080, 1920)
            return g.getChildAt(i)
        }
        for (i in 0..2) click(item(i))
        // With three already chosen, a fourth is refused with a toast and stays unselected.
        click(item(3))
        assertEquals("最多选中3个", toast())
        assertFalse(item(3).findViewById<View>(R.id.tab_tv).isSelected)
        // Deselecting item 0 frees a slot, so item 3 is accepted; the saved labels are the three
        // still chosen.
        click(item(0))
        click(item(3))
        tab.tap(R.id.tv_enter)
        assertEquals("保存成功", toast())
        assertTrue(tab.isFinishing)
        assertEquals("护肤达人,健身,旅行", info(m, "userLabel"))
        assertEquals("护肤达人,健身,旅行", AccountManager.getInstance().userInfo!!.userLabel)
    }

    @Test
    fun j49_bindAndUnbindWechat() {
        login(m)
        val set = open(UserInfoSettingActivity::class.java)
        set.tap(R.id.mAccount)
        val acc = next(set, AccountActivity::class.java)
        assertEquals(m, acc.text(R.id.phonenumber))
        acc.tap(R.id.wechat)
        // Without WeChat installed, tapping bind only shows a toast.
        assertEquals("没有安装应用", toast())
        // an account made by WeChat sign-in (LoginActivity's and BindPhoneActivity's requests) with a phone bound
        val m2 = "13800000049"
        // Signs out, then builds an account by WeChat sign-in, sends a code to m2 and binds m2
        // with it. The user info is fetched only inside the bind callback, so the account screen
        // sees the bound state.
        AccountManager.getInstance().loginOut()
        RequestHelper.getLoginWX("微信用户", "", "open-49", "union-49", "女") {}; idle()
        RequestHelper.sendVerifyCode(m2, 1); idle()
        RequestHelper.updatePhone1(m2, server.lastCode(m2)) { RequestHelper.getUserInfo {} }; idle()
        val acc2 = open(AccountActivity::class.java)
        assertEquals("微信用户", acc2.text(R.id.wechatNumber))
        acc2.tap(R.id.wechat)
        // In this dialog btnCancel is the button that leads to the unbind request.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel))
        assertEquals("解绑成功", toast())
        assertEquals("", acc2.text(R.id.wechatNumber))
        // The server clears the unionId as well as the screen.
        assertEquals("", info(m2, "unionId"))
    }

    @Test
    fun j50_changeLoginPassword() {
        login(m)
        val set = open(SettingActivity::class.java)
        set.tap(R.id.mUpdatePassword)
        val pwd = next(set, UpdatePasswordActivity::class.java)
        pwd.type(R.id.oldPwd, "abc123"); pwd.type(R.id.newPwd, "new456"); pwd.type(R.id.confirmNewPwd, "new456")
        pwd.tap(R.id.mConfirm)
        assertEquals("修改成功", toast())
        assertTrue(pwd.isFinishing)
        // The new password is checked on the server's account, not just by the toast.
        assertEquals("new456", server.user(m).pwd)
    }

    @Test
    fun j51_changePhone() {
        login(m)
        val set = open(SettingActivity::class.java)
        set.tap(R.id.mUpdatePhone)
        val ph = next(set, UpdatePhoneActivity::class.java)
        val m2 = "13800000051"
        ph.type(R.id.mEtPhone, m2)
        ph.tap(R.id.mGetCode)
        assertFalse(ph.findViewById<View>(R.id.mGetCode).isEnabled)
        // The countdown starts at 60 seconds; 59 is accepted in case a tick has already passed.
        assertTrue(ph.text(R.id.mGetCode).matches(Regex("(59|60)秒")))
        ph.type(R.id.mEtPwd, "abc123")
        ph.type(R.id.mCode, server.lastCode(m2))
        ph.tap(R.id.mConfirm)
        assertEquals("修改成功", toast())
        // The old number no longer has an account; the password moves to the new one.
        assertNull(server.user(m))
        assertEquals("abc123", server.user(m2).pwd)
        // Advancing 61 seconds runs past the 60-second countdown, which re-enables the button.
        idle(61)
        assertTrue(ph.findViewById<View>(R.id.mGetCode).isEnabled)
        assertEquals("点击获取验证码", ph.text(R.id.mGetCode))
    }

    @Test
    fun j52_setReferrer() {
        login(m)
        val set = open(SettingActivity::class.java)
        set.tap(R.id.mMyServer)
        val svc = next(set, MineServiceActivity::class.java)
        svc.type(R.id.mEtPhone, "13900000001")
        svc.tap(R.id.mConfirm)
        assertEquals("美秀王经理", svc.text(R.id.mFwsName))
        assertEquals("高级服务商", svc.text(R.id.mFwsJb))
        // Once a referrer is bound, the confirm button is hidden.
        assertEquals(View.GONE, svc.findViewById<View>(R.id.mConfirm).visibility)
        // A fresh screen shows the saved referrer with the phone field locked.
        val again = open(MineServiceActivity::class.java)
        assertEquals("13900000001", again.text(R.id.mEtPhone))
        assertFalse(again.findViewById<View>(R.id.mEtPhone).isEnabled)
        assertEquals("美秀王经理", again.text(R.id.mFwsName))
    }

    @Test
    fun j53_settings() {
        login(m)
        val set = open(SettingActivity::class.java)
        assertEquals("1.0.0", set.text(R.id.mTvSettingVersion))
        set.tap(R.id.mClearCache)
        // The cache clear reports after a delay, so a second of clock is run first.
        idle(1)
        assertEquals("清除成功", toast())
        set.tap(R.id.mPrivacy)
        val web = next(set, WebView1Activity::class.java)
        assertEquals("隐私政策", web.text(R.id.baseToolbarTitle))
        val page = web.findViewById<ViewGroup>(R.id.ller).getChildAt(0) as WebView
        // assetText reads the page the WebView last loaded.
        assertTrue(assetText(shadowOf(page).lastLoadedUrl).contains("美秀秀隐私政策"))
        set.tap(R.id.mAbout)
        val about = next(set, AboutActivity::class.java)
        assertEquals("4000000000", about.text(R.id.mAboutSjh))
        about.tap(R.id.mAboutContent)
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.mAbout).visibility)
        assertTrue(about.text(R.id.mAbout).startsWith("美秀秀"))
    }

    @Test
    fun j54_realNameInTwoLevels() {
        val me = login(m)
        photos()
        val set = open(UserInfoSettingActivity::class.java)
        set.tap(R.id.mValidate)
        // Built from the intent the settings screen started, as a controller, so it can be resumed
        // to refresh both statuses.
        val ctl = Robolectric.buildActivity(ValidateActivity::class.java, shadowOf(set).nextStartedActivity).setup()
        val v = ctl.get().also { idle() }
        v.tap(R.id.mClValidateOne)
        val one = next(v, ValidateNameActivity::class.java)
        one.type(R.id.mEtValidateName, "张三")
        // An 18-character number ending in X passes the format check that "123" fails.
        one.type(R.id.mEtValidateCode, "11010519491231002X")
        one.tap(R.id.mBtnValidateNameSubmit)
        assertEquals("认证成功", toast())
        assertTrue(one.isFinishing)
        ctl.pause().resume()
        assertEquals("已认证", v.text(R.id.mTvValidateOneStatus))
        v.tap(R.id.mClValidateTwo)
        val two = next(v, ValidateNameActivity::class.java)
        // Each side is 900 KiB; the size check below requires the stored file to be at most 500
        // KiB, so the upload must be smaller than the pick.
        two.pickPhoto(R.id.mLlValidateNamePositive, 900 * 1024)
        two.pickPhoto(R.id.mLlValidateNameOpposite, 900 * 1024)
        two.tap(R.id.mBtnValidateNameSubmit)
        until { two.isFinishing }
        for ((k, side) in listOf("idCardImageFront" to 1, "idCardImageBack" to 2)) {
            // The key has the form android_<digits>_<user id>_<side>, with side 1 for the front
            // and 2 for the back.
            assertTrue(info(m, k), info(m, k).matches(Regex(Regex.escape(server.url()) + "/files/IDCard/android_\\d+_${me.id}_$side")))
            assertTrue(URL(info(m, k)).readBytes().size in 1..500 * 1024)
        }
        ctl.pause().resume()
        assertEquals("已认证", v.text(R.id.mTvValidateTwoStatus))
    }

    @Test
    fun profileFormsShowTheirMessages() {
        login(m)
        // The keyData extra selects which level of the form is shown.
        val one = Robolectric.buildActivity(ValidateNameActivity::class.java,
            Intent(app, ValidateNameActivity::class.java).putExtra("keyData", "typeOne")).setup().get()
        one.tap(R.id.mBtnValidateNameSubmit)
        assertEquals("请输入您的真实姓名", toast())
        one.type(R.id.mEtValidateName, "张三")
        one.tap(R.id.mBtnValidateNameSubmit)
        assertEquals("请输入您的身份证号码", toast())
        one.type(R.id.mEtValidateCode, "123")
        one.tap(R.id.mBtnValidateNameSubmit)
        assertEquals("身份证号码格式不正确", toast())
        assertFalse(one.isFinishing)
        val two = Robolectric.buildActivity(ValidateNameActivity::class.java,
            Intent(app, ValidateNameActivity::class.java).putExtra("keyData", "typeTwo")).setup().get()
        two.tap(R.id.mBtnValidateNameSubmit)
        assertEquals("请上传身份证正面", toast())

        val svc = open(MineServiceActivity::class.java)
        svc.tap(R.id.mConfirm)
        assertEquals("请输入推荐人号码", toast())
        svc.type(R.id.mEtPhone, "10000000000")
        svc.tap(R.id.mConfirm)
        assertEquals("请输入正确手机号", toast())
        svc.type(R.id.mEtPhone, "13900009999")
        svc.tap(R.id.mConfirm)
        assertEquals("未找到该服务商", toast())
        assertEquals(View.VISIBLE, svc.findViewById<View>(R.id.mConfirm).visibility)

        val ph = open(UpdatePhoneActivity::class.java)
        ph.tap(R.id.mGetCode)
        // With no phone entered, tapping does not start the countdown.
        assertEquals("点击获取验证码", ph.text(R.id.mGetCode))
        ph.tap(R.id.mConfirm)
        assertEquals("请填写完整信息", toast())
        ph.type(R.id.mEtPhone, "13800000051"); ph.type(R.id.mEtPwd, "bad123"); ph.type(R.id.mCode, "000000")
        ph.tap(R.id.mConfirm)
        // A wrong password is reported even with a made-up code.
        assertEquals("密码错误", toast())

        val name = open(UpdateNameActivity::class.java)
        name.save()
        assertFalse(name.isFinishing)
        // An empty name sends no save request, and the account stays under the same number.
        assertEquals(0, sent("/user/save-personal-info"))
        assertEquals(m, server.user(m).mobile())
    }
}
