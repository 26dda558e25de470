/*
 * Launch screen: it requests address areas, stores the current location, and logs out a stored
 * user who has no mobile number. After a 2000 ms delay, it fetches the store-off settings and
 * opens GuideActivity while isFirstGuide is still true, otherwise HomeActivity. It forwards two
 * extras from its own intent plus noteOff and storeOff from the response, then finishes.
 */
package com.privetro.meixiuxiu

import android.content.Intent
import android.text.TextUtils

import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.helper.sphelper.ConfigSPHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.utils.HandlerUtil
import com.privetro.meixiuxiu.utils.LocationUtils

/**
 * @description 进入首页
 */
class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initConfig() {
        setChangeStatusColor(true)
        StatusBarHelper.initHideStatus(this)
        setFitsSystemWindowsFlag(false)
    }

    override fun initView() {
        hideToolbar()
        getAddress()
        val userInfo = AccountManager.getInstance().userInfo
        // Logs out only when a user exists but has an empty mobile number. The local account is
        // cleared in the callback, after the logout request.
        if(userInfo!=null&&TextUtils.isEmpty(userInfo.mobile)){
            RequestHelper.loginOut {
                AccountManager.getInstance().loginOut()
            }
        }
    }

    fun getAddress() {
        LoadingHelper.setShowDialogFlag(false)
        // The area result is ignored by this callback.
        RequestHelper.getAddressArea { i1, i2, i3, id1, id2, id3 ->
        }

        AccountManager.getInstance().location = LocationUtils.getLocation()
        // The next screen is chosen only after this 2000 ms delay, and only once the store-off
        // request calls back.
        HandlerUtil.delayedTask({
            getOff()
        }, 2000)
    }

    private fun getOff() {
        RequestHelper.getStoreOff {
            if (ConfigSPHelper.getInstance().isFirstGuide) {
                val intent = Intent(this, GuideActivity::class.java)
                intent.putExtra("notifyType", getIntent()!!.getStringExtra("notifyType"))
                intent.putExtra("extendParam", getIntent()!!.getStringExtra("extendParam"))
                intent.putExtra("noteOff", it.noteOff)
                intent.putExtra("storeOff", it.storeOff)
                startActivity(intent)
            } else {
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("notifyType", getIntent()!!.getStringExtra("notifyType"))
                intent.putExtra("extendParam", getIntent()!!.getStringExtra("extendParam"))
                intent.putExtra("noteOff", it.noteOff)
                intent.putExtra("storeOff", it.storeOff)
                startActivity(intent)
            }
            // Runs in both branches, so pressing Back on the next screen does not return to this
            // launch screen.
            finish()
        }
    }
}
