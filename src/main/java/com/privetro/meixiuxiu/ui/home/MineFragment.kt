/*
 * Drives the account tab. It binds the tab's views, fills the header with the signed-in user's
 * avatar and name, and wires each row to the screen, event or request it triggers. Data comes from
 * the user info and token cached in AccountManager and from RequestHelper callbacks, and goes into
 * the views. Every view field is lateinit, so initView must assign them before initData, onResume
 * or any listener reads them. onResume asks again for order badges, service-provider status and
 * the promo banner each time the tab returns, and onEvent redraws the header when a MineEvent
 * arrives.
 */
package com.privetro.meixiuxiu.ui.home

import android.app.Activity
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.bertsir.zbar.Qr.ScanResult
import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager

import com.privetro.meixiuxiu.CustomerServiceActivity
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.bean.MineEvent
import com.privetro.meixiuxiu.dialog.BasicsDialog
import com.privetro.meixiuxiu.event.GoIntegralShopEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.activity.ActiveCenterActivity
import com.privetro.meixiuxiu.ui.activity.InviteActivity
import com.privetro.meixiuxiu.ui.activity.MyContractActivity
import com.privetro.meixiuxiu.ui.activity.SeniorServiceProviderActivity
import com.privetro.meixiuxiu.ui.activity.SigningContractActivity
import com.privetro.meixiuxiu.ui.book.AlbumActivity
import com.privetro.meixiuxiu.ui.book.MyBookActivity
import com.privetro.meixiuxiu.ui.login.SignInActivity
import com.privetro.meixiuxiu.ui.product.CollectionActivity
import com.privetro.meixiuxiu.ui.product.ShopOrderListActivity
import com.privetro.meixiuxiu.ui.product.ShoppingCartActivity
import com.privetro.meixiuxiu.ui.setting.SettingActivity
import com.privetro.meixiuxiu.ui.setting.UserInfoSettingActivity
import com.privetro.meixiuxiu.ui.setting.ValidateActivity
import com.privetro.meixiuxiu.ui.wallet.CouponActivity
import com.privetro.meixiuxiu.ui.wallet.WalletMoneyActivity
import com.privetro.meixiuxiu.utils.StringUtils
import com.privetro.meixiuxiu.widget.RainbowSpan
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.intentFor

/**
 * Reading any lateinit view field before initView assigns it throws
 * UninitializedPropertyAccessException. isShowDsl avoids this by checking mDls.isInitialized
 * first.
 */
class MineFragment : BaseFragment() {
    private lateinit var mUpdateUserInfo: TextView
    private lateinit var mSetting: LinearLayout
    private lateinit var mMall: LinearLayout
    private lateinit var mIcon: ImageView
    private lateinit var mName: TextView
    /**
     * Badge for the service-provider level. isShowDsl picks its drawable from serviceProvideLevel,
     * and tapping it opens the provider web page only for levels of 10 and up.
     */
    lateinit var mDls: ImageView
    private lateinit var mKeFu: LinearLayout
    lateinit var mBuyServiceRoot: LinearLayout
    lateinit var mBuyService: TextView
    private lateinit var mCollection: LinearLayout
    private lateinit var mCoupon: LinearLayout
    private lateinit var mShopping: LinearLayout
    private lateinit var mGeRenSheZhi: LinearLayout
    private lateinit var mSignIn: LinearLayout
    private lateinit var mBuTieDan: LinearLayout
    private lateinit var mYuYueDan: LinearLayout
    private lateinit var mNoteLL: LinearLayout
    private lateinit var mPhotoLL: LinearLayout
    /**
     * Built by initQrConfig during initData. The scan click reads it, so it must exist before the
     * user can tap scan.
     */
    lateinit var qrConfig: QrConfig
    private lateinit var mMoney: LinearLayout
    lateinit var mVipAmount: TextView
    private lateinit var mVipIcon: ImageView

    private lateinit var mMineMyContract: LinearLayout
    private lateinit var mMineScan: LinearLayout
    private lateinit var mMineContract: LinearLayout
    private lateinit var mOrderRoot: ConstraintLayout
    private lateinit var mWaitMoney: RelativeLayout
    private lateinit var mAllOrder: LinearLayout
    private lateinit var mWaitSkip: LinearLayout
    private lateinit var mWaitReceipt: LinearLayout
    private lateinit var mWaitAppraisal: LinearLayout
    private lateinit var mJiFen: LinearLayout
    private lateinit var mShare: LinearLayout
    private lateinit var tv_bookNum: TextView
    private lateinit var tv_imgNum: TextView
    private lateinit var newYearActivities: ImageView
    private lateinit var myPhoto: View
    private lateinit var myDiary: View
    /**
     * Holds the isShow value from the service-provider status. "0" gives the button the renew-now
     * text, and any other value gives the open-now text. The same value is passed to
     * SeniorServiceProviderActivity as the mBuyService extra.
     */
    var index = "0"
    /**
     * Set from the first banner's isOpen, but only when that banner is shown. It starts as "0".
     */
    private var indexType="0"
    /**
     * Dot on the awaiting-payment order entry. It is hidden only when the order-point response
     * reports orderState "0".
     */
    private lateinit var mVPayPoin:View
    private lateinit var tvHight:TextView
    /**
     * Withdraw flag from the service-provider status, kept as a string. It stays "0" until that
     * request succeeds. It is passed as the isWithdraw extra to the wallet screen and to both
     * DlsWebActivity launches.
     */
    var isWithdraw="0"

    /**
     * 初始化View
     */
    override fun initView(v: View?) {
        // The first lookups use v!!, so a null root view throws here. After that the smart cast
        // lets the later lines use v directly.
        mMineMyContract = v!!.findViewById(R.id.llMineMyContract)
        mMineScan = v!!.findViewById(R.id.llMineScan)
        mMineContract = v!!.findViewById(R.id.llMineContract)
        mOrderRoot = v!!.findViewById(R.id.mOrderRoot)
        mWaitMoney = v!!.findViewById(R.id.mWaitMoney)
        mAllOrder = v.findViewById(R.id.mAllOrder)
        mWaitSkip = v.findViewById(R.id.mWaitSkip)
        mWaitReceipt = v.findViewById(R.id.mWaitReceipt)
        mWaitAppraisal = v.findViewById(R.id.mWaitAppraisal)

        mMoney = v.findViewById(R.id.llMineWallet)
        mCoupon = v.findViewById(R.id.llMineYouHuiQuan)
        mSignIn = v.findViewById(R.id.llMineQianDao)
        mCollection = v.findViewById(R.id.llMineSouCang)
        mGeRenSheZhi = v.findViewById(R.id.llMineGeRenSheZhi)
        mShopping = v.findViewById(R.id.llMineGouWuChe)
        mShare = v.findViewById(R.id.llMineTuiGuangMa)
        mBuTieDan = v.findViewById(R.id.llMineBuTieDan)
        mYuYueDan = v.findViewById(R.id.llMineYuYueDan)
        mKeFu = v.findViewById(R.id.llMineKeFu)
        mJiFen = v.findViewById(R.id.llMineJiFen)
        mUpdateUserInfo = v.findViewById(R.id.mine_update_user_info)
        mSetting = v.findViewById(R.id.llMineSheZhi)
        mMall = v.findViewById(R.id.llMall)
        mIcon = v.findViewById(R.id.mine_user_icon)
        mName = v.findViewById(R.id.mine_user_name)
        mDls = v.findViewById(R.id.mine_dls)
        mBuyServiceRoot = v.findViewById(R.id.mine_buy_service_root)
        mBuyService = v.findViewById(R.id.mine_buy_service)
        mVipAmount = v.findViewById(R.id.mine_vip_amount)
        mVipIcon = v.findViewById(R.id.mine_vip_icon)
        mVPayPoin=v.findViewById(R.id.v_pay_poin)
        tvHight=v.findViewById(R.id.tv_hight)


        mNoteLL = v.findViewById(R.id.mNoteLL)
        mPhotoLL = v.findViewById(R.id.mPhotoLL)
        tv_bookNum = v.findViewById(R.id.tv_bookNum)
        tv_imgNum = v.findViewById(R.id.tv_imgNum)
        newYearActivities=v.findViewById(R.id.newYearActivities)
        myPhoto=v.findViewById(R.id.myPhoto)
        myDiary=v.findViewById(R.id.myDiary)


        val content= SpannableString("高级服务商")
        // The span runs from index 0 to 5, which is the whole five-character label. If the label's
        // length changes, the end index must change with it or the effect will cover the wrong
        // range.
        content.setSpan(RainbowSpan(activity), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvHight.text=content

        // Fills the avatar and name from the cached user straight away, so the header is not blank
        // before onResume.
        refreshHeader()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // initQrConfig runs first so that qrConfig is assigned before any scan tap can read it.
        initQrConfig()
        getVipAmount()
        isShowDsl()
        getOrderPoint()
    }


    /**
     * Does nothing when no user is cached or when mDls is not yet bound, so calling it before
     * initView does not throw. Otherwise it hides the mall row for one fixed mobile number and
     * picks the badge drawable. Levels 0, 5, 9, 10, 20 and 30 each have their own icon. Any other
     * level, for example 15, falls back to the level-0 icon.
     */
    fun isShowDsl(){
        if (AccountManager.getInstance().userInfo != null){
            val userInfo = AccountManager.getInstance().userInfo

            if (this::mDls.isInitialized) {
                //对指定账号隐藏商城入口
                if("13800000000".equals(userInfo!!.mobile)) mMall.visibility=View.INVISIBLE else mMall.visibility=View.VISIBLE

                when (userInfo.serviceProvideLevel) {
                    0 -> mDls.setImageResource(R.drawable.icon_dls_lv0)
                    5 -> mDls.setImageResource(R.drawable.icon_dls_lv5)
                    10 -> mDls.setImageResource(R.drawable.icon_dls_lv10)
                    9 -> mDls.setImageResource(R.drawable.icon_dls_lv9)
                    20 -> mDls.setImageResource(R.drawable.icon_dls_lv20)
                    30 -> mDls.setImageResource(R.drawable.icon_dls_lv30)
                    else -> mDls.setImageResource(R.drawable.icon_dls_lv0)
                }
            }
        }
    }

    /**
     * Runs every time the tab comes back. Order badges, provider status and the banner are fetched
     * again each time instead of being cached.
     */
    override fun onResume() {
        super.onResume()

        //获取订单提示数量
        getOrderPoint()

        //服务商信息
        if (!StringUtils.isEmpty(AccountManager.getInstance().token))
            // Sent only when a token exists. The success callback moves to the UI thread with
            // runOnUiThread before it touches any view. It then shows the buy-service row and the
            // content text, and stores isShow in index and isWithdraw in isWithdraw.
            RequestHelper.getServiceProviderStatus(success = {
                requireActivity().runOnUiThread {
                    mBuyServiceRoot.visibility = View.VISIBLE
                    mVipAmount.text = it.content
                    index = it.isShow
                    isWithdraw = it.isWithdraw
                    // For example, isShow "0" shows the renew-now text, while "1" or any other
                    // value shows the open-now text.
                    if (it.isShow == "0") mBuyService.text = "立即续费" else mBuyService.text = "立即开通"
                }
            })
        // Requests banner type 4 and reads only the first entry. If the list is empty or that
        // entry's isShow is not 1, the promo image keeps its layout visibility. Otherwise the
        // image is made visible, its picture is loaded with Glide, and its isOpen value is stored
        // in indexType.
        RequestHelper.getBannerList(4) {
            if (it.size > 0) {
                if (it[0].isShow == 1) {
                    if (newYearActivities != null){
                        indexType=it[0].isOpen.toString()
                        newYearActivities.visibility = View.VISIBLE
                        Glide.with(context!!).load(it[0].picUrl).into(newYearActivities)
                    }
                }
            }
        }
        // Redraws the header from AccountManager, so avatar or name changes made on other screens
        // appear here.
        refreshHeader()
    }


    /**
     * Skipped when no user is cached. Otherwise it sends the token and the user's id. The callback
     * sets the payment dot and writes the diary count and photo count exactly as the response
     * gives them.
     */
    private fun getOrderPoint(){
        if (AccountManager.getInstance().userInfo != null){
            val token = AccountManager.getInstance().token
            val userInfo = AccountManager.getInstance().userInfo!!
            RequestHelper.getOrderPoin(token, userInfo.id) {
                // Any orderState other than "0" shows the dot.
                if (it.orderState.equals("0")) mVPayPoin.visibility = View.GONE else mVPayPoin.visibility = View.VISIBLE
                tv_bookNum.text =it.noteCount
                tv_imgNum.text=it.noteImageCount
            }
        }

    }

    /**
     * Wires every click on the tab. A tap either starts an activity, posts an EventBus event, or
     * sends a request whose success callback does the navigation.
     */
    override fun initListener() {
        mMineScan.setOnClickListener{
            // Scanning uses the qrConfig built in initData. The scanned text goes to getURLJUMP,
            // and the URL it returns is opened in DlsWebActivity with "&app=0" appended. For
            // example, a returned ".../page?id=7" becomes ".../page?id=7&app=0".
            QrManager.getInstance().init(qrConfig).startScan(activity as Activity, object : QrManager.OnScanResultCallback {
                override fun onScanSuccess(result: ScanResult) {
                    //扫描结果
                    RequestHelper.getURLJUMP({
                        startActivity(
                            intentFor<DlsWebActivity>(
                                "url" to it+"&app=0"
                            ).putExtra("isWithdraw", isWithdraw)
                        )

                    }, result.content)

                }
            })
        }

        mBuyService.setOnClickListener {
            // The senior-provider screen opens only from the success callback, so a failed
            // buyAdvancedService request leaves the user on this tab. The extra carries index, the
            // same flag that chose this button's text.
            RequestHelper.buyAdvancedService(
                    success = {
                        startActivity(intentFor<SeniorServiceProviderActivity>().also { intent ->
                            intent.putExtra("mBuyService", index)
                        })
                    }
            )
        }

        mMoney.setOnClickListener {
            // The wallet screen gets the current isWithdraw, which is still "0" if the
            // provider-status request has not succeeded yet.
            startActivity(intentFor<WalletMoneyActivity>().putExtra("isWithdraw", isWithdraw))
        }

        // The name, the personal-settings row and the edit-profile text all open
        // UserInfoSettingActivity.
        mName.setOnClickListener {
            startActivity(intentFor<UserInfoSettingActivity>())
        }

        mGeRenSheZhi.setOnClickListener {
            startActivity(intentFor<UserInfoSettingActivity>())
        }

        mSetting.setOnClickListener {
            mContext.startActivity(intentFor<SettingActivity>())
        }

        mMall.setOnClickListener {
            // Posts an event instead of starting an activity. The "point" argument goes to
            // whichever subscriber handles GoIntegralShopEvent.
            EventBus.getDefault().post(GoIntegralShopEvent("point"))
        }

        mSignIn.setOnClickListener {
            startAction(SignInActivity::class.java)
        }

        mMineMyContract.setOnClickListener {
            startAction(MyContractActivity::class.java)
        }
        mMineContract.setOnClickListener {
            startAction(SigningContractActivity::class.java)
        }

        mShopping.setOnClickListener {
            startAction(ShoppingCartActivity::class.java)
        }

        // Each of the album and diary screens has two ways in. myPhoto and mPhotoLL both open
        // AlbumActivity, and myDiary and mNoteLL both open MyBookActivity.
        myPhoto.setOnClickListener {
            AlbumActivity.starter(context!!)
        }
        myDiary.setOnClickListener {
            MyBookActivity.starter(context!!)
        }
        // The promo image that onResume makes visible opens InviteActivity.
        newYearActivities.setOnClickListener {
            InviteActivity.starter(activity!!)
        }

        mCollection.setOnClickListener {
            startAction(CollectionActivity::class.java)
        }

        // typeKey chooses the order list and is passed as a string: "1" for mAllOrder, "2" for
        // mWaitMoney, "3" for mWaitSkip, "4" for mWaitReceipt and "5" for mWaitAppraisal.
        mAllOrder.setOnClickListener {
            startAction(ShopOrderListActivity::class.java, "typeKey", "1")
        }
        mWaitMoney.setOnClickListener {
            startAction(ShopOrderListActivity::class.java, "typeKey", "2")
        }

        mWaitSkip.setOnClickListener {
            startAction(ShopOrderListActivity::class.java, "typeKey", "3")
        }

        mWaitReceipt.setOnClickListener {
            startAction(ShopOrderListActivity::class.java, "typeKey", "4")
        }

        mWaitAppraisal.setOnClickListener {
            startAction(ShopOrderListActivity::class.java, "typeKey", "5")
        }

        // Checks three gates in order. With no cached user, nothing happens. With a level below 10
        // nothing happens either, so level 9 is ignored and level 10 passes. If isReal is empty, a
        // dialog is shown instead. Only after all three does the provider page open, with the
        // token read at tap time and isWithdraw attached.
        mDls.setOnClickListener {
            //服务商等级不足10时不响应
            val userInfo = AccountManager.getInstance().userInfo ?: return@setOnClickListener
           if (userInfo.serviceProvideLevel<10){ return@setOnClickListener }
            if (StringUtils.isEmpty(userInfo.isReal)) {
                // Only the left button is set on this dialog. Tapping it opens ValidateActivity
                // and then dismisses the dialog.
                BasicsDialog(activity!!).let { dialog ->
                    dialog.setContent("请先完成实名认证")
                    dialog.setLeftColorButton(
                        ColorUtils.getColor(R.color.red_FF4571),
                        "立即认证",
                        View.OnClickListener {
                            startActivity(intentFor<ValidateActivity>())
                            dialog.dismiss()
                        }
                    )
                    dialog.show()
                }
                // Returning here keeps the provider page closed until userInfo.isReal holds a
                // value.
                return@setOnClickListener
            }
            startActivity(intentFor<DlsWebActivity>("url" to "https://app.example/provider?token=${AccountManager.getInstance().token}").putExtra("isWithdraw", isWithdraw))
        }

        mUpdateUserInfo.setOnClickListener {
            startActivity(intentFor<UserInfoSettingActivity>())
        }

        mShare.setOnClickListener {
            // The share base URL comes from the server. Everything inside the callback runs on the
            // UI thread. The link built from that base and the user's id is used both for the
            // share card and for the copy-link button.
            RequestHelper.getShareUrl {
                requireActivity().runOnUiThread {
                    val userInfo = AccountManager.getInstance().userInfo
                    val umImage =
                        UMWeb("${it}/h5/share?userId=${userInfo?.id}")
                    umImage.setThumb(UMImage(mContext, R.drawable.share_icon))
                    umImage.setTitle("美秀秀～你整形，我补贴！")
                    umImage.setDescription("首单补贴最高8万。加盟服务商共享千万财富!")

                    val shareAction =
                        ShareAction(mContext as Activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    shareAction.setCallback(object : UMShareListener {
                        override fun onStart(platform: SHARE_MEDIA) {

                        }

                        override fun onResult(platform: SHARE_MEDIA) {
                            Toast.makeText(requireActivity(), "分享成功", Toast.LENGTH_SHORT).show()
                        }

                        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                            Toast.makeText(requireActivity(), "分享失败", Toast.LENGTH_SHORT).show()
                        }

                        override fun onCancel(platform: SHARE_MEDIA) {
                            Toast.makeText(requireActivity(), "取消分享", Toast.LENGTH_SHORT).show()
                        }
                    }).withMedia(umImage)
                    // Custom board buttons are told apart by their show word. onclick compares
                    // that word against these same labels, so the label text and the comparisons
                    // must stay identical.
                    shareAction.addButton("复制链接", "复制链接", "2131230893", "2131230893")
                    shareAction.addButton("生成图片", "生成图片", "2131492908", "2131492908")
                    shareAction.setShareboardclickCallback(object : ShareBoardlistener {
                        // Custom buttons arrive with a null share_media, so the handler branches
                        // on snsPlatform.mShowWord. The copy-link word puts the share link on the
                        // clipboard and shows a toast. The generate-image word opens
                        // ShardImgActivity. A real platform goes straight to
                        // setPlatform(...).share().
                        override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA?) {
                            val string = snsPlatform.mShowWord.toString()
                            if (share_media == null) {
                                if (string == "复制链接") {
                                    StringUtils.copyToBroad(mContext,"${it}/h5/share?userId=${userInfo?.id}")
                                    Toast.makeText(requireActivity(), "复制成功", Toast.LENGTH_SHORT).show()
                                } else if (string == "生成图片") {
                                    startActivity(intentFor<ShardImgActivity>())
                                } else {
                                    shareAction.setPlatform(share_media).share()
                                }
                            } else {
                                shareAction.setPlatform(share_media).share()
                            }
                        }
                    })
                    // Nothing is shared until the board opens and the user picks one of its
                    // buttons.
                    shareAction.open()
                }
            }
        }

        mCoupon.setOnClickListener { startAction(CouponActivity::class.java) }

        mBuTieDan.setOnClickListener {
            // Both reservation rows open ReservationActivity. Only this one adds the extra
            // btd=true.
            startActivity(intentFor<ReservationActivity>("btd" to true))
        }

        mYuYueDan.setOnClickListener {
            startActivity(intentFor<ReservationActivity>())
        }

        mKeFu.setOnClickListener {
            startActivity(intentFor<CustomerServiceActivity>())
        }

        mJiFen.setOnClickListener {
            startActivity(intentFor<ActiveCenterActivity>())
        }

        mNoteLL.setOnClickListener {
            MyBookActivity.starter(context!!)
        }

        mPhotoLL.setOnClickListener {
           AlbumActivity.starter(context!!)
        }

    }

    /**
     * With a cached user, the avatar loads from UrlCenter.BASE_IMG_URL plus the stored path with a
     * circle crop. If that path is empty, the default avatar is used instead. The name shows
     * nickName, or wxNickName when nickName is empty. With no cached user, the default avatar
     * loads uncropped and the name is cleared, removing any earlier user's data.
     */
    private fun refreshHeader() {
        val userInfo = AccountManager.getInstance().userInfo
        val defaultAvatar = R.drawable.default_avatar
        if (userInfo != null && mName != null) {
            if (!StringUtils.isEmpty(userInfo.avatar)) {
                // The stored avatar is a path relative to the base. For example, "a/b.jpg" is
                // loaded from BASE_IMG_URL + "a/b.jpg".
                Glide.with(context!!).load(UrlCenter.BASE_IMG_URL + userInfo.avatar)
                    .apply(RequestOptions.circleCropTransform()).into(mIcon)
            } else {
                Glide.with(context!!).load(defaultAvatar).into(mIcon)
            }
            if (TextUtils.isEmpty(userInfo.nickName)) mName.text = userInfo.wxNickName else mName.text = userInfo.nickName
        } else {
            Glide.with(context!!).load(defaultAvatar).into(mIcon)
            mName.text = ""
        }
    }

    /**
     * Builds the scanner settings once each time initData runs, and every scan tap reuses them.
     * The colours come from mContext. The title background "#00000000" is ARGB with alpha 00, so
     * it is fully transparent.
     */
    private fun initQrConfig() {
        qrConfig = QrConfig.Builder()
            .setDesText("将二维码/条码放入框内，即可自动扫描")//扫描框下文字
            .setShowDes(true)//是否显示扫描框下面文字
            .setShowLight(true)//显示手电筒按钮
            .setShowTitle(true)//显示Title
            .setShowAlbum(true)//显示从相册选择按钮
            .setNeedCrop(false)//imageScan功能是否需要裁剪
            .setCornerColor(ContextCompat.getColor(mContext, R.color.colorAccent))//设置扫描框颜色
            .setLineColor(ContextCompat.getColor(mContext, R.color.colorAccent))//设置扫描线颜色
            .setLineSpeed(2000)//设置扫描线速度
            .setScanType(3)//设置扫码类型（二维码，条形码，全部，自定义，关闭内部识别）
            .setScanViewType(1)//设置扫描框类型（矩形还是条形  ）
            .setPlaySound(true)//是否扫描成功后bi~的声音
            .setDingPath(R.raw.qrcode)//设置提示音(不设置为默认的Ding~)
            .setTitleText("二维码/条码")//设置Tilte文字
            .setTitleBackgroudColor(Color.parseColor("#00000000"))//设置状态栏颜色
            .setTitleTextColor(Color.WHITE)//设置Title文字颜色
            .setDoubleEngine(true)//设置是否开启双引擎识别
            .create()

    }

    private fun getVipAmount() {
    }

    /**
     * Runs on the main thread through EventBus and is ignored while no user is cached.
     * refreshUserInfo or isUserIconFlag reloads the whole header. Otherwise a non-empty nickName
     * only rewrites the name text. That text comes from the cached userInfo, not from the event,
     * so the cache must be updated before the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineEvent) {
        val userInfo = AccountManager.getInstance().userInfo
        if (userInfo != null) {
            if (event.refreshUserInfo)
                refreshHeader()
            else if (event.isUserIconFlag) {
                refreshHeader()
            } else if (!StringUtils.isEmpty(event.nickName)) {
                mName.text = userInfo.nickName
            }
        }
    }

    /**
     * This layout must contain every id that initView looks up. A missing id makes findViewById
     * return null, which fails on the non-null field.
     */
    override fun setLayoutContentView(): Int {
        return R.layout.fragment_mine
    }


}
