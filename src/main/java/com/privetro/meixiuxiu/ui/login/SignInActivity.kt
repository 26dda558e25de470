/*
 * Shows a daily sign-in screen: a month calendar that marks the user's own sign-in days, a
 * flipping banner of other users' sign-ins, the rules text and a list of claimable rewards.
 * getSignList fetches the sign-in state and rebuilds the calendar marks, banner pages and reward
 * list. It runs when data first loads, after a successful sign-in, and when a PayEvent or
 * SignInEvent asks for a refresh. The sign-in button reads mBean to decide whether to call the
 * server. Tapping a reward's receive button builds an order request and opens
 * ConfirmOrderActivity.
 */
package com.privetro.meixiuxiu.ui.login

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.SignInGainAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsJson
import com.privetro.meixiuxiu.bean.SignInBean
import com.privetro.meixiuxiu.dialog.SinginShardDialog
import com.privetro.meixiuxiu.event.PayEvent
import com.privetro.meixiuxiu.event.SignInEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.product.ConfirmOrderActivity
import com.privetro.meixiuxiu.utils.ClickUtil
import com.privetro.meixiuxiu.utils.DateFormatUtil
import com.privetro.meixiuxiu.utils.DisplayUtil
import com.privetro.meixiuxiu.utils.ShadowUtils
import com.privetro.meixiuxiu.widget.RecyclerViewDivider
import com.blankj.utilcode.util.ToastUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_sign_in.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen built on BaseActivity's hooks; the layout's views are reached through Kotlin synthetic
 * properties, so they are only usable from initView onward.
 */
class SignInActivity : BaseActivity() {


    private var mDialog : AlertDialog?=null
    lateinit var mGainAdapter: SignInGainAdapter
    /**
     * Latest sign-in response, written by getSignList. While it is still null, the sign-in button
     * falls into its else branch and shows the already-signed toast.
     */
    var mBean : SignInBean?=null

    override fun initConfig() {
        // The status bar is hidden and given dark icons, and the window does not fit system
        // windows, so initView pushes the custom toolbar down instead.
        setChangeStatusColor(true)
        setFitsSystemWindowsFlag(false)
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this,true)
    }
    override fun getLayoutId() = R.layout.activity_sign_in
    override fun initView() {
        hideToolbar()
        val mSignInToolbar = findViewById<RelativeLayout>(R.id.mSignInToolbar)
        // The default toolbar is hidden and this custom bar gets a top margin so it sits below the
        // status bar.
        StatusBarHelper.setToolbarViewMarginTop(mSignInToolbar)
        ShadowUtils.setViewShadow(this,mClSignInCalendarLayout)
        mSignInCalendarView.closeYearSelectLayout()
        // onCalendarIntercept returns true for every date, so taps on days are intercepted and the
        // calendar is for display only.
        mSignInCalendarView.setOnCalendarInterceptListener(object :CalendarView.OnCalendarInterceptListener{
            override fun onCalendarIntercept(calendar: Calendar?): Boolean {
                return true
            }

            override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
            }

        })
        // The title starts at the calendar's current year and month; later changes come from the
        // month-change listener in initListener.
        val mCurrY = mSignInCalendarView.curYear
        val mCurrM = mSignInCalendarView.curMonth
        mTvSignInYear.text = "${mCurrY}年${mCurrM}月"
        mClSignInRewardRecycler.addItemDecoration(RecyclerViewDivider(LinearLayoutManager.VERTICAL,DisplayUtil.dip2px(18f),0))
        // This layout manager reports that it cannot scroll vertically, so the reward list never
        // scrolls by itself.
        mClSignInRewardRecycler.layoutManager = object : LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The adapter starts empty; getSignList fills it once the response arrives.
        mGainAdapter = SignInGainAdapter(null)
        mClSignInRewardRecycler.adapter = mGainAdapter
    }
    override fun initData() {
        getSignList()

    }
    override fun initListener() {
        mSignInCalendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener{
            override fun onMonthChange(year: Int, month: Int) {
                // Values of zero or below are ignored and the previous title is kept.
                if (year>0&&month>0){
                    mTvSignInYear.text = "${year}年${month}月"
                }
            }
        })
        mIvSignInNext.setOnClickListener {
            mSignInCalendarView.scrollToNext(true)
        }
        mIvSignInPre.setOnClickListener {
            mSignInCalendarView.scrollToPre(true)
        }
        mIvSignInShare.setOnClickListener {
            // The share URL from the server is the base of the link, and the user id is appended.
            // With no user info, Kotlin string concatenation appends the text null.
            RequestHelper.getShareUrl {
                val mAppDownLoadUrl = AccountManager.getInstance().userInfo
                val web = UMWeb(it +"/h5/share?userId="+ (mAppDownLoadUrl?.id))
                web.setThumb(UMImage(this,R.drawable.share_icon))
                web.title = "美秀秀～你整形，我补贴！"
                web.description = "首单补贴最高8万。加盟服务商共享千万财富!"
                ShareAction(this).apply {
                    setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    setCallback(object : UMShareListener{
                        override fun onResult(p0: SHARE_MEDIA?) {
                            Toast.makeText(this@SignInActivity,"分享成功",Toast.LENGTH_SHORT).show()
                        }
                        override fun onCancel(p0: SHARE_MEDIA?) {
                            Toast.makeText(this@SignInActivity,"取消分享",Toast.LENGTH_SHORT).show()
                        }
                        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                            Toast.makeText(this@SignInActivity,"分享失败",Toast.LENGTH_SHORT).show()
                        }
                        override fun onStart(p0: SHARE_MEDIA?) {
                        }
                    })
                    withMedia(web)
                    open()
                }
            }
        }
        mIvSignInBack.setOnClickListener {
            finish()
        }
        mBtnSignIn.setOnClickListener {
            // The body runs only when ClickUtil.isFastClick() returns true.
            if (ClickUtil.isFastClick()){
                // The server is called only when a response has loaded and it reports today as
                // unsigned (isSign == 0).
                if (mBean!=null&&mBean?.isSign==0) {
                    // After a successful sign-in, the list is fetched again so mBean and the
                    // calendar show today as signed. A share background is then requested, and the
                    // dialog is posted to the UI thread.
                    RequestHelper.signIn {
                        getSignList()
                        RequestHelper.signInImageShardBg {
                            runOnUiThread {
                                shardDiaolg(it)
                            }
                        }
                    }

                }else {
                    Toast.makeText(this,"今日已签到",Toast.LENGTH_SHORT).show()
                }
            }

        }
        mGainAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.mTvSignInRewardReceive){
                // This local mBean shadows the activity field and holds only the tapped reward.
                val mBean = mGainAdapter.getItem(position) as SignInBean.SignInConfig.GoodSkuInfo?
                if (mBean!=null){
                    // The order holds the single tapped SKU. The gainType set in getSignList (2
                    // for cumulative, 1 for consecutive) goes into the request and to
                    // ConfirmOrderActivity.
                    val mSkuList = mutableListOf<ConfirmOrderDetailsJson.SubmitOrderRequestModel>(ConfirmOrderDetailsJson.SubmitOrderRequestModel(mBean.goodsId,mBean.num,mBean.skuId))
                    val confirmOrderDetailsJson = ConfirmOrderDetailsJson(mBean.gainType,1,mSkuList)
                    RequestHelper.getConfirmOrderDetails(confirmOrderDetailsJson){
                        ConfirmOrderActivity.starter(this, it ,mBean.gainType ,1)
                    }

                }

            }
        }
    }

    /**
     * Shows the share-image dialog for the given URL. On confirm, the rendered Bitmap is shared as
     * an image to the two WeChat targets.
     */
    fun shardDiaolg(url: String) {
        SinginShardDialog.dialogShow(this,url, object : SinginShardDialog.OnDialogListener {
            override fun onConfirm(v: Bitmap) {
                runOnUiThread {
                    val image = UMImage(this@SignInActivity, v)
                    image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
                    ShareAction(this@SignInActivity).apply {
                        setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        setCallback(object : UMShareListener{
                            override fun onResult(p0: SHARE_MEDIA?) {
                                ToastUtils.showLong("分享成功")
                            }
                            override fun onCancel(p0: SHARE_MEDIA?) {
                                ToastUtils.showLong("取消分享")

                            }
                            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                                ToastUtils.showLong("分享失败")
                            }
                            override fun onStart(p0: SHARE_MEDIA?) {
                            }
                        })
                        withMedia(image)
                        image.setThumb(image)//缩略图
                        // A board click sets the chosen platform and shares right away.
                        this.setShareboardclickCallback { p0, p1 ->
                            setPlatform(p1)
                            share()
                        }
                        open()
                    }
                }
            }

            override fun onCancel() {

            }


        })
    }

    /**
     * Converts a date string to a calendar mark. The Java month is zero-based, hence the +1, so a
     * timestamp in March yields month 3. If parsing throws, a toast is shown and a Calendar with
     * its default fields is still returned.
     */
    private fun getSchemeCalendar(date :String ,color: Int, text: String): com.haibin.calendarview.Calendar {
        val calendar = com.haibin.calendarview.Calendar()
        try {
            val dateToMs = DateFormatUtil.dateToMs(date)
            val instance = java.util.Calendar.getInstance()
            instance.timeInMillis = dateToMs
            calendar.year = instance.get(java.util.Calendar.YEAR)
            calendar.month = instance.get(java.util.Calendar.MONTH)+1
            calendar.day = instance.get(java.util.Calendar.DAY_OF_MONTH)
            calendar.schemeColor = color
            calendar.scheme = text

        }catch (e:Exception){
            Toast.makeText(this,"日期解析错误",Toast.LENGTH_SHORT).show()
        }


        return calendar
    }
    private fun getNoticeStr(bean: SignInBean.OtherSignBean):String {
        // Builds one banner line from the phone number and the cumulative day count.
        return "${bean.mobile}签到成功，累计签到${bean.persistentDays}天"
    }

    private fun getNoticeTextView(): TextView {
        return TextView(this).apply {
            // The first argument is extra spacing, so each line gets 16dp of extra space.
            setLineSpacing(DisplayUtil.dip2px(16f).toFloat(), 1f)
            setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
            setTextColor(Color.WHITE)
        }
    }

    //请求列表
    fun getSignList() {
        RequestHelper.getSignInfo { signInBean ->
            mBean = signInBean
            val map = mutableMapOf<String,Calendar>()
            signInBean.oneselfSignLogDto.forEach {
                // Each of the user's own sign-in records marks its day. Keys come from the
                // Calendar's toString, so two records on the same day collapse into one mark.
                val schemeCalendar = getSchemeCalendar(it.createTime, -0xffffff, "20")
                map[schemeCalendar.toString()] = schemeCalendar
            }
            mSignInCalendarView.setSchemeDate(map)
            // The cast is needed because the list is mutated below when it holds exactly three
            // entries.
            val mStrList = signInBean.signLogDto as MutableList<SignInBean.OtherSignBean>
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(DisplayUtil.dip2px(21f), DisplayUtil.dip2px(20f), DisplayUtil.dip2px(21f), DisplayUtil.dip2px(20f))
            val size = mStrList.size
            // Old pages are removed first, so each refresh rebuilds the banner from scratch.
            mViewFlipperSignIn.removeAllViews()
            // A size of 0 goes to the else branch, where the loop never runs, so the banner is
            // left empty.
            when (size) {
                1 -> {
                    // The same single entry is added twice, giving the flipper two identical
                    // pages.
                    for (i in 0..1) {
                        val mWebMessageTv = getNoticeTextView()
                        mWebMessageTv.text = getNoticeStr(mStrList[0])
                        mViewFlipperSignIn.addView(mWebMessageTv, params)
                    }
                }
                2 -> {
                    // Both entries are shown on one page, and that page is added twice.
                    for (i in 0..1) {
                        val mWebMessageTv = getNoticeTextView()
                        val mAllStr = getNoticeStr(mStrList[0]) + "\n" + getNoticeStr(mStrList[1])
                        mWebMessageTv.text = mAllStr
                        mViewFlipperSignIn.addView(mWebMessageTv, params)
                    }
                }
                else -> {
                    // 只有三条时复制一份，保证轮播至少两页
                    if (mStrList.size == 3) {
                        // Three entries become six, so the loop below builds two pages that both
                        // show the original three entries.
                        mStrList.addAll(mStrList)
                    }
                    // 每三条合成一页，末页不足三条时从头补齐
                    for (i in 0 until mStrList.size) {
                        // A page starts at each index that is a multiple of three; for seven
                        // entries, pages start at 0, 3 and 6.
                        if (i % 3 == 0) {
                            val mWebMessageTv = getNoticeTextView()
                            // The last page is topped up from the head of the list. With four
                            // entries the pages are [0,1,2] and [3,0,1]; with five, [0,1,2] and [3,4,0].
                            if (mStrList.size - i <= 2) {
                                if (mStrList.size >= 2) {
                                    // Indices wrap around with modulo, so with seven entries the
                                    // page at i = 6 shows entries 6, 0 and 1.
                                    val mAllStr = getNoticeStr(mStrList[i]) + "\n" + getNoticeStr(mStrList[(i + 1) % mStrList.size]) + "\n" + getNoticeStr(mStrList[(i + 2) % mStrList.size])
                                    mWebMessageTv.text = mAllStr
                                } else if (mStrList.size >= 1) {
                                    val mAllStr = getNoticeStr(mStrList[i]) + "\n" + getNoticeStr(mStrList[0])
                                    mWebMessageTv.text = mAllStr
                                } else {
                                    val mAllStr = getNoticeStr(mStrList[i])
                                    mWebMessageTv.text = mAllStr
                                }
                            } else {
                                // At least three entries remain here, so i + 2 is still inside the
                                // list.
                                val mAllStr = getNoticeStr(mStrList[i]) + "\n" +
                                        getNoticeStr(mStrList[i + 1]) + "\n" +
                                        getNoticeStr(mStrList[i + 2])
                                mWebMessageTv.text = mAllStr
                            }
                            mViewFlipperSignIn.addView(mWebMessageTv, params)
                        }
                    }
                }
            }
            val mSignConfigDto = signInBean.signConfigDto
            // Without a config, the rules text and reward list keep whatever they showed before.
            if (mSignConfigDto!=null){
                mTvSignInRules.text = mSignConfigDto.signRules

                val mRandomList = mutableListOf<SignInBean.SignInConfig.GoodSkuInfo>()
                // Cumulative rewards are added first and tagged gainType 2. Each SKU takes the
                // shared goods name and picture from the config.
                if (mSignConfigDto.accumulativeNumber >0){
                    mSignConfigDto.accumulativeSkuInfo.forEach {
                        it.gainType = 2
                        it.name = mSignConfigDto.accumulativeGoodsName
                        it.imgUrl = mSignConfigDto.accumulativeSkuPic
                        mRandomList.add(it)
                    }
                }

                // Consecutive rewards follow and are tagged gainType 1, with their own shared name
                // and picture.
                if (mSignConfigDto.consequentNumber >0){
                    mSignConfigDto.consequentSkuInfo.forEach {
                        it.gainType = 1
                        it.name = mSignConfigDto.consequentGoodsName
                        it.imgUrl = mSignConfigDto.consequentSkuPic
                        mRandomList.add(it)
                    }
                }
                // Replaces the adapter's list entirely, so rewards from the previous fetch do not
                // remain.
                mGainAdapter.setNewData(mRandomList)

            }
        }
    }

    /**
     * A finished payment, such as completing a reward order, reloads the sign-in state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent){
        if (event.isFinish){
            getSignList()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SignInEvent){
        if (event.isRefresh){
            getSignList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the cached response when the activity is destroyed.
        if (mBean!=null){
            mBean = null
        }
    }
}
