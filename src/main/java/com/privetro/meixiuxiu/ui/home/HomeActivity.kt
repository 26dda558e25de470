/*
 * Hosts the main tabbed screen: it builds a pager of fragments, drives the bottom-menu
 * highlighting, and starts the startup network calls for phone, location, update check and system
 * WeChat data. Launch extras from starter decide whether the booking tab exists and are forwarded
 * to the points shop. Events from EventBus are stored in goToIndex and applied on the next
 * onResume. onResume then refreshes user data and queues server notices, which showNotice presents
 * one at a time. Back presses need two taps to exit, and notification extras in the launch or a
 * new intent are routed through JumpUtil.
 */
package com.privetro.meixiuxiu.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.TabViewPagerAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.dialog.HintDialog
import com.privetro.meixiuxiu.dialog.HomeInformDialog
import com.privetro.meixiuxiu.event.CouponEvent
import com.privetro.meixiuxiu.event.GoIntegralShopEvent
import com.privetro.meixiuxiu.event.HomeEvent
import com.privetro.meixiuxiu.event.PushEvent
import com.privetro.meixiuxiu.event.HomeFragmentEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.PermissionHelper
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.NetChangeReceive
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.push.getui.GeTuiIntentService
import com.privetro.meixiuxiu.push.getui.GeTuiPushService
import com.privetro.meixiuxiu.ui.home.quality.HomeQualityFragment
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.privetro.meixiuxiu.utils.JumpUtil
import com.privetro.meixiuxiu.utils.StringUtils
import com.privetro.meixiuxiu.utils.UpdateAppDialog
import com.privetro.meixiuxiu.utils.Utils
import com.igexin.sdk.PushManager
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.home_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class HomeActivity : BaseActivity() {

    /**
     * Time in ms of the last back press that showed the exit toast; 0 means none yet.
     */
    private var mExitTime = 0L
    private lateinit var pagerAdapter: TabViewPagerAdapter
    private lateinit var netReceive: NetChangeReceive
    /**
     * Pager pages in display order: HomeFragment, HomeQualityFragment, then HomeBookFragment only
     * when noteOff is "1", then MineFragment.
     */
    private val fs: MutableList<BaseFragment> = ArrayList()
    private var newShowIndex = 0
    private val mPermissionArray = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private lateinit var mineFragment: MineFragment//我的

    companion object {
        /**
         * Tab keys passed to changeMenuStyle. INDEX_POINT does not select a pager page; it opens
         * IntegralShopActivity.
         */
        const val INDEX_HOME = "home"
        const val INDEX_WZ = "wz"
        const val INDEX_BOOK = "book"
        const val INDEX_POINT = "point"
        const val INDEX_MINE = "mine"
        const val STORE_OFF = "storeOff"
        const val NOTE_OFF = "noteOff"
        /**
         * Boolean preference key. While it reads false, initData shows HintDialog instead of
         * calling initPush.
         */
        const val ISSHOWDIALOGHINT = "isShowDialogHint"
        /**
         * Puts the two flags into the intent under NOTE_OFF and STORE_OFF, where initData reads
         * them back.
         */
        fun starter(context: Context, noteOff: String, storeOff: String) {
            context.startActivity(Intent(context, HomeActivity::class.java)
                .putExtra(NOTE_OFF,noteOff)
                .putExtra(STORE_OFF,storeOff))
        }
    }

    override fun initConfig() {
        setChangeStatusColor(true)
        setFitsSystemWindowsFlag(false)
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this, true)
    }

    override fun getLayoutId(): Int = R.layout.home_activity

    fun initPush() {
        // 注册接口服务
        PushManager.getInstance().registerPushIntentService(
            applicationContext,
            GeTuiIntentService::class.java
        )
        // 判断权限是否申请
        if (PermissionHelper.hasPermissionArray(this, mPermissionArray, 0x101)) {
            PushManager.getInstance().initialize(
                applicationContext,
                GeTuiPushService::class.java
            )
        } else {
            PushManager.getInstance()
                .initialize(applicationContext, GeTuiPushService::class.java)
        }
    }

    //首页
    private var banner: List<BannerBean> = mutableListOf()
    private var noteOff = ""
    private var storeOff = ""
    /**
     * Any step here that touches bottom_menu, mBook or mViewPager needs the layout from
     * getLayoutId to be inflated already.
     */
    override fun initData() {
        if (!Utils.getBooleanValue(this, ISSHOWDIALOGHINT)) {
            HintDialog(this).show()
        } else {
            initPush()
        }
        noteOff = intent.getStringExtra(NOTE_OFF)
        storeOff = intent.getStringExtra(STORE_OFF)

        // If the receiver cannot be created or registered, the exception is printed and setup goes
        // on without network-change updates.
        try {
            netReceive = NetChangeReceive()
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(netReceive, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fs.add(HomeFragment())
        fs.add(HomeQualityFragment())

        // Only the exact string "1" adds the booking page. Any other value leaves three pages, so
        // MineFragment sits at index 2 instead of 3.
        if(noteOff == "1"){
            fs.add(HomeBookFragment())//预约
            // The bar's weight sum is 4 with the booking item shown and 3 with it hidden.
            bottom_menu.weightSum = 4F
            mBook.visibility = View.VISIBLE
        }else{
            bottom_menu.weightSum = 3F
            mBook.visibility = View.GONE
        }
        mineFragment = MineFragment()
        fs.add(mineFragment)
        // The adapter receives fs after all pages are added, so fs must not change later without
        // updating the adapter.
        pagerAdapter = TabViewPagerAdapter(supportFragmentManager, fs)
        mViewPager.adapter = pagerAdapter
        mViewPager.isSide = false
        mViewPager.setCurrentItem(0, false)
        hideToolbar()//全屏

        getPhone()
        // When the location request's callback runs, a HomeFragmentEvent(true) is posted to every
        // subscriber.
        RequestHelper.getLocationForJwd {
            EventBus.getDefault().post(HomeFragmentEvent(true))
        }
        getDownloadUrl()
        getSysWx()
        // Handles notification extras carried by the launch intent. Later intents are handled in
        // onNewIntent.
        jumpToView()
    }

    fun jumpToView() {
        val notifyType = intent.getStringExtra("notifyType")
        val extendParam = intent.getStringExtra("extendParam")
        // An empty or null notifyType causes no navigation. Any other value goes to JumpUtil
        // unchanged.
        if (!TextUtils.isEmpty(notifyType)) {
            JumpUtil.jump(this@HomeActivity, notifyType)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The catch also covers a receiver that was never set up in initData, whether it is
        // uninitialized or unregistered.
        try {
            unregisterReceiver(netReceive)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initListener() {
        mHome.setOnClickListener {
            changeMenuStyle(INDEX_HOME)
        }
        mWz.setOnClickListener {
            changeMenuStyle(INDEX_WZ)
        }
        mBook.setOnClickListener {
            changeMenuStyle(INDEX_BOOK)
        }

        // A user with no userInfo is sent to LoginActivity, and the selected tab and pager page
        // stay the same.
        mMine.setOnClickListener {
            if (AccountManager.getInstance().userInfo == null) {
                start(LoginActivity::class.java)
            } else {
                changeMenuStyle(INDEX_MINE)
            }
        }

        mCenterIcon.setOnClickListener {
            startActivity(intentFor<ReservationActivity>())
        }
    }


    /**
     * Every icon and label is first reset to its unselected look, and then only the chosen tab is
     * highlighted. This keeps exactly one tab highlighted after a switch. INDEX_POINT skips the
     * reset because it only opens another activity.
     */
    private fun changeMenuStyle(index: String) {
        if(index == INDEX_POINT){
          startActivity(Intent(this,IntegralShopActivity::class.java)
              .putExtra(STORE_OFF,storeOff))
        }else{
            mHomeIv.setImageResource(R.drawable.home_icon)
            mWzIv.setImageResource(R.drawable.wz_icon)
            mBookIv.setImageResource(R.drawable.buttom_book)
            mPointIv.setImageResource(R.drawable.point_icon)
            mMineIv.setImageResource(R.drawable.mine_icon)
            mHomeTv.setTextColor(resources.getColor(R.color.home_unselect_text_color))
            mWzTv.setTextColor(resources.getColor(R.color.home_unselect_text_color))
            mBookTv.setTextColor(resources.getColor(R.color.home_unselect_text_color))
            mPointTv.setTextColor(resources.getColor(R.color.home_unselect_text_color))
            mMineTv.setTextColor(resources.getColor(R.color.home_unselect_text_color))
            when(index){
                INDEX_HOME -> {
                    //首页
                    newShowIndex = 0
                    mViewPager.setCurrentItem(0, false)
                    //首页
                    mHomeIv.setImageResource(R.drawable.home_select_icon)
                    mHomeTv.setTextColor(resources.getColor(R.color.home_select_text_color))
                }
                INDEX_WZ ->{
                    newShowIndex = 1
                    mViewPager.setCurrentItem(1, false)
                    mWzIv.setImageResource(R.drawable.wz_select_icon)
                    mWzTv.setTextColor(resources.getColor(R.color.home_select_text_color))
                }

                INDEX_BOOK ->{
                    newShowIndex = 2
                    mViewPager.setCurrentItem(2, false)
                    mBookIv.setImageResource(R.drawable.buttom_book_sel)
                    mBookTv.setTextColor(resources.getColor(R.color.home_select_text_color))
                }

                INDEX_MINE ->{
                    if (fs.size == 3) {
                        newShowIndex = 2
                        mViewPager.setCurrentItem(3, false)
                        mMineIv.setImageResource(R.drawable.mine_select_icon)
                        mMineTv.setTextColor(resources.getColor(R.color.home_select_text_color))
                    } else {
                        newShowIndex = 3
                        mViewPager.setCurrentItem(4, false)
                        mMineIv.setImageResource(R.drawable.mine_select_icon)
                        mMineTv.setTextColor(resources.getColor(R.color.home_select_text_color))
                    }
                }
            }
        }
    }

    private fun getPhone() {
        RequestHelper.about {
            // Stores the returned telephone in the default MMKV under "kf_phone" for other screens
            // to read.
            MMKV.defaultMMKV().encode("kf_phone", it.telephone)
        }
    }

    /**
     * Only remembers the requested tab. The switch happens in the next onResume, so a request from
     * a screen opened above this one takes effect on return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeEvent) {
        if (!StringUtils.isEmpty(event.goToIndex)) {
            goToIndex = event.goToIndex
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoIntegralShopEvent) {
        // Opens the points shop the same way changeMenuStyle(INDEX_POINT) does, forwarding
        // storeOff.
        startActivity(Intent(this,IntegralShopActivity::class.java).putExtra(STORE_OFF,storeOff))
    }

    private var goToIndex = ""
    /**
     * A pending goToIndex is cleared after use, so each HomeEvent switches tabs at most once.
     */
    override fun onResume() {
        super.onResume()
        if (!StringUtils.isEmpty(goToIndex)) {
            changeMenuStyle(goToIndex)
            goToIndex = ""
        }

        // User info and wallet are refreshed on every resume, but only when a token is present.
        // After user info returns, MineFragment.isShowDsl() runs.
        if (!StringUtils.isEmpty(AccountManager.getInstance().token)) {
            RequestHelper.getUserInfo(false) {
                mineFragment.isShowDsl()
            }
            RequestHelper.getMyWallet {
            }
        }

        //判断弹窗是否弹出,单次
        if (banner.size == 0) {
            RequestHelper.getNotice {
                banner = it
                showNotice()
            }
        }
    }

    /**
     * Shows only the first notice whose isShow is 1 and sets it to 0 before showing it. When that
     * dialog confirms, the recursive call moves on to the next pending item. For example, with
     * flags [1,0,1], the first call shows item 0, and the confirm shows item 2. After that, no
     * item is 1, so no dialog appears.
     */
    fun showNotice() {
        loop@ for (item in banner) {
            if (item.isShow == 1) {
                item.isShow = 0
                HomeInformDialog.dialogShow(
                    this,
                    item,
                    object : HomeInformDialog.OnDialogListener {
                        override fun onConfirm(content: String) {
                            // The next notice is queued before the hide request for the confirmed
                            // content is sent.
                            showNotice()
                            RequestHelper.getHideNotice(content)
                        }
                    })
                break@loop
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t shows the toast. A second press at t+1500 finishes the
            // activity. A press at t+2500 instead shows the toast again and resets the timer.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show()
                mExitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Returning true consumes every back press, so the default back handling never runs
            // here.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun getDownloadUrl() {
        RequestHelper.getDownloadUrl {
            try {
                // Example: server "v1.2.3" is compared part by part with local "1.2.0", so the
                // update dialog shows. A version part that is not all digits after stripping throws, is
                // caught, and no dialog appears.
                if (isNewerVersion(it.version, getVersionName())
                ) {
                    UpdateAppDialog(
                        this, it
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right. A missing part counts as 0, and the
     * first unequal part decides the result. For example, "1.10" against "1.9" gives 10 > 9, so it
     * returns true. "1.2" against "1.2.0" has no differing part, so it returns false. Every 'v' or
     * 'V' in server is removed, not only a leading one.
     */
    private fun isNewerVersion(server: String, local: String): Boolean {
        val s = server.replace("v", "").replace("V", "").split(".").map { it.toInt() }
        val l = local.split(".").map { it.toInt() }
        for (i in 0 until maxOf(s.size, l.size)) {
            val a = s.getOrElse(i) { 0 }
            val b = l.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return false
    }

    private fun getSysWx() {
        RequestHelper.getSysWx {
            AccountManager.getInstance().setSysWx(it)
        }
    }

    private fun getVersionCode(): Int {
        return packageManager.getPackageInfo(packageName, 0).versionCode
    }

    private fun getVersionName(): String {
        return packageManager.getPackageInfo(packageName, 0).versionName
    }

    /**
     * Routes a coupon event to the points shop through the INDEX_POINT path of changeMenuStyle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CouponEvent) {
        changeMenuStyle(INDEX_POINT)//积分页面
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread. The client id is
     * saved only for a logged-in user whose id is neither null nor empty.
     */
    @Subscribe
    fun onEvent(event: PushEvent) {
        if (AccountManager.getInstance().userInfo != null
            && PushManager.getInstance().getClientid(applicationContext) != null
            && PushManager.getInstance().getClientid(applicationContext) != ""
        ) {
            RequestHelper.saveCid(PushManager.getInstance().getClientid(applicationContext)) {
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reads from the new intent passed in, not from getIntent(), which still returns the
        // launching intent unless it is replaced.
        val notifyType = intent.getStringExtra("notifyType")
        val extendParam = intent.getStringExtra("extendParam")
        if (!TextUtils.isEmpty(notifyType)) {
            JumpUtil.jump(this@HomeActivity, notifyType)
        }
    }
}
