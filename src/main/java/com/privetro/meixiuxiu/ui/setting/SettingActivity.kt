/*
 * Builds the settings screen. initData labels the pay-password row from the account's
 * isPayPassword flag. initListener connects each row to its screen, to a disk-cache clear, to a
 * bundled privacy page and to logout. Both methods read AccountManager's userInfo with a non-null
 * assertion, so the screen expects a logged-in account. Logout clears local state only after
 * RequestHelper.loginOut calls back.
 */
package com.privetro.meixiuxiu.ui.setting

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.widget.TextView
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.WebView1Activity
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.event.HomeEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.bumptech.glide.Glide
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.intentFor

class SettingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_setting


    override fun initData() {
        super.initData()
        setTitleText("设置")
        val userInfo = AccountManager.getInstance().userInfo!!
        val accountPay = findViewById(R.id.tvPayHint) as TextView
        // This label follows the same branch as the mPayPassword listener: with an existing pay
        // password the row leads to the change flow, and without one it leads to first-time setup.
        if (userInfo.isPayPassword) {
            accountPay.text = "修改支付密码"
        } else {
            accountPay.text = "设置支付密码"
        }
    }

    override fun initListener() {
        super.initListener()
        mMyServer.setOnClickListener { startActivity(Intent(this, MineServiceActivity::class.java)) }
        mUpdatePassword.setOnClickListener { startActivity(Intent(this, UpdatePasswordActivity::class.java)) }
        mPayPassword.setOnClickListener {
            // The flag is read again when the row is clicked, not taken from initData, so the
            // target screen follows the account's current state.
            val userInfo = AccountManager.getInstance().userInfo!!
            if (userInfo.isPayPassword) {
                startActivity(Intent(this, UpdatePayPasswordActivity::class.java))
            } else {
                startActivity(Intent(this, PaymentPasswordActivity::class.java))
            }
        }
        mUpdatePhone.setOnClickListener {
            startActivity(
                    Intent(this,UpdatePhoneActivity::class.java)
            )

        }

        mAddress.setOnClickListener { startActivity(intentFor<AddressActivity>()) }
        mClearCache.setOnClickListener {
            val dialog = ZLoadingDialog(this)
                .setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setHintText("清除中")
                .setDialogBackgroundColor(Color.WHITE)
            dialog.show()
            // Glide's clearDiskCache has to run off the main thread, so it gets its own thread
            // here.
            thread {
                Glide.get(this@SettingActivity).clearDiskCache()
            }
            // After a fixed one second on the main thread, the dialog closes and the success toast
            // shows, whenever the clearing thread actually ends.
            Handler().postDelayed({
                dialog.dismiss()
                Toast.makeText(this@SettingActivity, "清除成功", Toast.LENGTH_SHORT).show()
            }, 1000L)
        }
        mPrivacy.setOnClickListener {
            startActivity(intentFor<WebView1Activity>("webUrl" to "file:////android_asset/privacy.html")
                    .putExtra("TITLE", "隐私政策"))
        }
        mAbout.setOnClickListener { startActivity(intentFor<AboutActivity>()) }
        mBtnSettingLoginOut.setOnClickListener {
            // The steps in this callback run only once loginOut reports back: local account state
            // is cleared, this screen closes, LoginActivity opens and a HomeEvent tagged "home" is
            // posted.
            RequestHelper.loginOut {
                AccountManager.getInstance().loginOut();
                finish()
                start(LoginActivity::class.java)
                EventBus.getDefault().post(HomeEvent("home"))
            }
        }
        // Shows the versionName of this app's installed package.
        val packageManager = this.packageManager
        val packInfo = packageManager.getPackageInfo(packageName, 0)
        val version = packInfo.versionName
        mTvSettingVersion.text = version
    }

}
