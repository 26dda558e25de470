/*
 * Loads one product by the "id" intent extra and shows its banner, prices, comments, HTML
 * description, favorite state and an optional limited-time countdown. initData reads the id and
 * sets up the comment list, which calls getData; its success callback stores the product in bean,
 * and the purchase, favorite and comment handlers do nothing until bean is set. Scrolling fades
 * the title bar, swaps the icon set and picks a tab underline by comparing scrollY with
 * webviewTop, which onWindowFocusChanged measures. Both buy buttons fetch the product's properties
 * and open a bottom popup where the user picks a spec and a quantity, then either adds to the cart
 * or requests order details. A countdown timer is created in getData and onResume and cancelled in
 * onDestroy.
 */
package com.privetro.meixiuxiu.ui.product

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.CommentProductDetailsListAdapter
import com.privetro.meixiuxiu.adapter.PropertyAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.CommentProductDetailsBean
import com.privetro.meixiuxiu.bean.ConfirmOrderDetailsJson
import com.privetro.meixiuxiu.bean.ProductDetailsBean
import com.privetro.meixiuxiu.bean.ProductPropertyBean
import com.privetro.meixiuxiu.event.DataRefresh
import com.privetro.meixiuxiu.event.PayEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.helper.ViewAlphaHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.privetro.meixiuxiu.ui.setting.AddressActivity
import com.privetro.meixiuxiu.utils.DateFormatUtil
import com.privetro.meixiuxiu.utils.StringUtils
import com.bumptech.glide.Glide
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import kotlinx.android.synthetic.main.activity_product_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 商品详情
 */
class ProductDetailsActivity : BaseActivity() {
    /**
     * Assigned in initCommentList, which must run before getData because the success callback
     * writes into adapter.data.
     */
    private lateinit var adapter: CommentProductDetailsListAdapter
    /**
     * Backing list handed to the adapter; getData refills it through adapter.data rather than
     * through this reference.
     */
    private val list = mutableListOf<CommentProductDetailsBean>()

    /**
     * Stays -1 when the intent has no "id" extra; sent to getProductDetails and favService.
     */
    var productId = -1
    /**
     * Null until getProductDetails succeeds; the click handlers return early while it is null.
     */
    var bean: ProductDetailsBean? = null
    /**
     * Top offset of mProjectDetailsWeb, used as the scroll target of the details tab and as the
     * threshold between the project and details underlines; it stays 0 until the first window
     * focus change.
     */
    var webviewTop = 0

    private val mAlphaHelper: ViewAlphaHelper by lazy { ViewAlphaHelper() }
    /**
     * Only assigned for limited-time products, so every cancel first checks isInitialized.
     */
    lateinit var countDownTimer: CountDownTimer

    override fun initConfig() {
        // Sets up a transparent, dark-icon status bar so the banner can sit under it.
        setChangeStatusColor(true)
        setFitsSystemWindowsFlag(false)
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_details
    }

    override fun initData() {
        super.initData()
        hideToolbar()
        // Missing extra gives -1, which is still sent to the details request.
        productId = intent.getIntExtra("id", -1)

        // Both original-price labels are drawn struck through.
        mProjectPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_price1.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // Also starts the network load, because initCommentList ends by calling getData.
        initCommentList()
    }

    override fun initListener() {
        mDetailsScroll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            mAlphaHelper.setAlpha(mProjectTitleBg, scrollY, {
                mBack.setImageResource(R.drawable.details_back)
                mShare.setImageResource(R.drawable.details_share)
                mStar.setImageResource(if (bean?.isFav == 1) R.drawable.product_service_star else R.drawable.details_star)
            }, {
                mBack.setImageResource(R.drawable.details_white_back)
                mShare.setImageResource(R.drawable.details_white_share)
                mStar.setImageResource(if (bean?.isFav == 1) R.drawable.product_service_star else R.drawable.details_white_star)
            })

            // The title bar group shows only once the content has scrolled away from the very top.
            if (scrollY == 0) {
                mTitleBarGroup.visibility = View.GONE
            } else {
                mTitleBarGroup.visibility = View.VISIBLE
            }

            // With webviewTop 1200, scrollY 1300 selects the details underline and scrollY 800 the
            // project one; scrolling never selects the feedback underline.
            if (scrollY > webviewTop) {
                hideLines()
                mDetailsLine.visibility = View.VISIBLE
            } else {
                hideLines()
                mProjectLine.visibility = View.VISIBLE
            }
        }

        mProjectTv.setOnClickListener {
            hideLines()
            mProjectLine.visibility = View.VISIBLE
            // Scrolling to 0 also fires the scroll listener, which selects the project underline
            // again.
            mDetailsScroll.scrollTo(0, 0)
        }

        mFeedbackTv.setOnClickListener {
            hideLines()
            mFeedbackLine.visibility = View.VISIBLE
            // The feedback underline is shown even when no product has loaded yet; only the
            // navigation is skipped.
            if (bean == null) return@setOnClickListener
            bean!!.run {
                // The comment list gets the goods id as a string and type 2.
                startActivity<CommentListActivity>(
                    "id" to goodsId.toString(),
                    "type" to 2
                )
            }
        }
        mShare.setOnClickListener {
            // The callback receives a base URL; the shared page is that URL plus /h5/share with
            // the current user's id as the query value.
            RequestHelper.getShareUrl({
                val uInfo = AccountManager.getInstance().userInfo
                val web = UMWeb("${it}/h5/share?userId=${uInfo?.id}")
                web.setThumb(UMImage(this@ProductDetailsActivity, R.drawable.share_icon))
                web.title = "美秀秀～你整形，我补贴！"
                web.description = "首单补贴最高8万。加盟服务商共享千万财富!"
                ShareAction(this).apply {
                    // Only the WeChat chat and Moments targets are offered.
                    setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    // Each share outcome gets a short toast; starting a share shows nothing.
                    setCallback(object : UMShareListener {
                        override fun onStart(p0: SHARE_MEDIA?) {

                        }

                        override fun onResult(p0: SHARE_MEDIA?) {
                            toast("分享成功")
                        }

                        override fun onCancel(p0: SHARE_MEDIA?) {
                            toast("取消分享")
                        }

                        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                            toast("分享失败")
                        }

                    })
                    withMedia(web)
                    open()
                }

            })

        }
        mDetailsTv.setOnClickListener {
            hideLines()
            mDetailsLine.visibility = View.VISIBLE
            // Jumps straight to the measured top of the web view; the scroll listener then keeps
            // the details underline.
            mDetailsScroll.scrollTo(0, webviewTop)
        }
        mBack.setOnClickListener {
            finish()
        }
        mProjectConfirm.setOnClickListener {
            if (bean == null) return@setOnClickListener
            // Type 0 makes the popup's confirm add the chosen spec to the cart.
            RequestHelper.getProductProperty(bean!!.goodsId, {
                initPopup(0, it)
            })
        }
        mConfirm.setOnClickListener {
            if (bean == null) return@setOnClickListener
            // Matches the label that the countdown's onFinish writes, so an expired limited-time
            // product can no longer open the buy popup.
            if (mConfirm.text == "商品已下架") return@setOnClickListener
            RequestHelper.getProductProperty(bean!!.goodsId, {
                // Type 1 makes the popup's confirm request order details instead.
                initPopup(1, it)
            })
        }
        mGg.setOnClickListener {
            // The spec row reuses the add-to-cart button, so it always opens the popup in type 0.
            mProjectConfirm.performClick()
        }
        mAllFeedbackTv.setOnClickListener {
            if (bean == null) return@setOnClickListener
            bean?.run {
                startActivity<CommentListActivity>(
                    "id" to goodsId.toString(),
                    "type" to 2
                )
            }
        }
        mStar.setOnClickListener {
            if (bean == null) return@setOnClickListener
            // Uses productId, not goodsId; the first callback runs on success, the second opens
            // login.
            RequestHelper.favService(2, productId, {
                mEventBus.post(DataRefresh("collection"))
                // The local flag is toggled without re-reading the server state, and the star icon
                // follows it.
                bean!!.isFav = if (bean!!.isFav == 1) 0 else 1
                if (bean!!.isFav == 1) {
                    mStar.setImageResource(R.drawable.product_service_star)
                } else {
                    mStar.setImageResource(R.drawable.details_star)
                }
            }, {
                startActivity<LoginActivity>()
            })
        }

        kfClick.setOnClickListener {
            // The click target named kfClick opens the shopping cart.
            startActivity<ShoppingCartActivity>()
        }
        dhClick.setOnClickListener {
        }
    }

    private fun initCommentList() {
        mCommentList.layoutManager = LinearLayoutManager(this@ProductDetailsActivity)
        adapter = CommentProductDetailsListAdapter(list)
        mCommentList.adapter = adapter

        getData()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume bean is still null and getData starts the timer; later resumes
        // rebuild it from the stored end time.
        if (bean != null) {
            if (bean!!.isLimitedTime == "1"){
                // Cancelling first keeps two timers from writing to the same countdown views.
                if (::countDownTimer.isInitialized) countDownTimer.cancel()
                countDownTimer = initDownTime(DateFormatUtil.stringDateToTime1(bean!!.limitedEndTime))
                ll_time_limit.visibility = View.VISIBLE
            }else{
                ll_time_limit.visibility = View.GONE
            }
        }
    }
    override fun onDestroy() {
        // Stops ticks that would otherwise touch views after the activity is gone.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * times is the end time in milliseconds (stringDateToTime1); the timer runs for what is left
     * of it. Under one second left the banner is hidden, but the timer is still created and
     * started, and it ticks once a second.
     */
    private fun initDownTime(times: Long): CountDownTimer {
        // Example: an end time 90 000 ms ahead shows the banner and builds a 90 s timer ticking
        // about 90 times; 500 ms ahead hides it.
        if (times - System.currentTimeMillis() < 1000) {
            ll_time_limit.visibility = View.GONE
        } else {
            ll_time_limit.visibility = View.VISIBLE
        }
        // When the end time has passed, the duration is zero or negative and Android's
        // CountDownTimer finishes at once, so onFinish marks the product as off the shelf.
        val timer = object : CountDownTimer(times - System.currentTimeMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // The text comes from the fixed end time given to stringDateToTime, not from
                // millisUntilFinished.
                val temp = DateFormatUtil.stringDateToTime(times)
                ll_time_limit.visibility = View.VISIBLE
                tv_countdown.text = temp
            }

            override fun onFinish() {
                ll_time_limit.visibility = View.GONE
                // Greys the buy button and writes the label that its click handler checks for.
                mConfirm.setBackgroundColor(resources.getColor(R.color.gray_8B8B8B))
                mConfirm.text = "商品已下架"
            }
        }
        timer.start()

        return timer
    }
    private fun initBanner(list: MutableList<String>) {
        // Images go through Glide, play automatically every 3000 ms with a depth-page animation
        // and a centered circle indicator.
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        mBanner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                Glide.with(context).load(path).into(imageView)
            }
        })
        mBanner.setImages(list)
        mBanner.setBannerAnimation(Transformer.DepthPage)
        mBanner.isAutoPlay(true)
        mBanner.setDelayTime(3000)
        mBanner.setIndicatorGravity(BannerConfig.CENTER)
        mBanner.start()
    }

    /**
     * Callers clear all three tab underlines here, then show exactly one.
     */
    fun hideLines() {
        mProjectLine.visibility = View.GONE
        mFeedbackLine.visibility = View.GONE
        mDetailsLine.visibility = View.GONE
    }

    /**
     * type 0 adds to the cart and any other value goes to order confirmation; pb supplies the
     * property groups for the spec list and the SKU rows used for matching.
     */
    fun initPopup(type: Int, pb: ProductPropertyBean) {
        if (bean == null) {
            return
        }
        val view = layoutInflater.inflate(
            R.layout.popup_details,
            null
        )
        val window = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        window.isTouchable = true
        window.isOutsideTouchable = false

        window.setBackgroundDrawable(BitmapDrawable())

        window.update()
        window.isFocusable = true
        window.animationStyle = R.style.product_popup_anim
        // Dims the activity to half alpha while the popup is up; the dismiss listener restores
        // alpha 1.
        val lp = this@ProductDetailsActivity.window.attributes
        lp.alpha = 0.5f
        this@ProductDetailsActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        this@ProductDetailsActivity.window.attributes = lp
        window.showAtLocation(mDetailsRoot, Gravity.BOTTOM, 0, 0)
        window.setOnDismissListener {
            val lp = this@ProductDetailsActivity.window.attributes
            lp.alpha = 1f
            this@ProductDetailsActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            this@ProductDetailsActivity.window.attributes = lp
        }
        val jian: TextView = view.findViewById(R.id.popup_jian)
        val jia: TextView = view.findViewById(R.id.popup_jia)
        val sum: TextView = view.findViewById(R.id.popup_sum)

        // The buttons parse the current quantity text, so it must always hold an integer.
        jian.setOnClickListener {
            sum.text = (sum.text.toString().toInt() - 1).toString()
        }
        jia.setOnClickListener {
            sum.text = (sum.text.toString().toInt() + 1).toString()
        }
        sum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Keeps the quantity within 1 to 99 by disabling a button at each bound: going
                // from 98 to 99 disables plus, going from 2 to 1 disables minus.
                val sumInt = p0!!.toString().toInt()
                jia.isEnabled = sumInt < 99
                jian.isEnabled = sumInt > 1
            }

        })

        val icon: ImageView = view.findViewById(R.id.popup_icon)
        val name: TextView = view.findViewById(R.id.popup_name)
        val point: TextView = view.findViewById(R.id.popup_point)
        val money: TextView = view.findViewById(R.id.popup_money)
        val price: TextView = view.findViewById(R.id.popup_price)
        val propertyValue: TextView = view.findViewById(R.id.popup_property_value)
        bean!!.run {
            price.text = "原价：¥$originPrice"
        }

        price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The popup first shows the product-level image, points and lowest price; choosing a spec
        // can replace them.
        Glide.with(this@ProductDetailsActivity).load(UrlCenter.BASE_IMG_URL + bean!!.goodsPic).into(icon)
        name.text = bean!!.goodName
        point.text = bean!!.minPointPrice.toString()
        money.text = bean!!.minPrice.toString()


        val ggList = view.findViewById<RecyclerView>(R.id.gg_list)
        val adapter = PropertyAdapter(pb.propertyLists).apply {
            setListener(object : PropertyAdapter.onPropertyChangeListener {
                override fun change(map: HashMap<String, String>, propertiesNames: Int, skuId: Int) {
                    val sb = StringBuffer()
                    // Builds the label as "name : value  " per entry, e.g. {Size=L} gives "Size :
                    // L  ".
                    for ((name, vvalue) in map) {
                        sb.append(name)
                        sb.append(" : ")
                        sb.append(vvalue)
                        sb.append("  ")
                    }
                    propertyValue.text = sb.toString()

                    pb.skuInfoLists.forEach {
                        if (it != null) {
                            // A row matches when its propertiesNames equals the propertiesNames
                            // argument and its propertiesValues equals the skuId argument.
                            if (propertiesNames.toString() == it.propertiesNames && skuId.toString() == it.propertiesValues) {
                                // An empty SKU picture keeps the current image, while points and
                                // price still change.
                                if (!StringUtils.isEmpty(it.picUrl)) {
                                    Glide.with(applicationContext).load(UrlCenter.BASE_IMG_URL + (it.picUrl)).into(icon)
                                }
                                point.text = it.point.toString()
                                money.text = it.realPrice.toString()
                            }
                        }
                    }
                }

            })
        }
        ggList.layoutManager = LinearLayoutManager(this@ProductDetailsActivity)
        ggList.adapter = adapter



        view.findViewById<ImageView>(R.id.popup_back).setOnClickListener {
            window.dismiss()
        }


        val confirm = view.findViewById<TextView>(R.id.popup_confirm)
        confirm.setOnClickListener {
            if (bean == null) return@setOnClickListener
            // An empty map means no spec has been picked, so confirm stops with a prompt.
            val map = adapter.getMap()
            if (map.size <= 0) {
                toast("请选择规格")
                return@setOnClickListener
            }
            if (sum.text.toString().toInt() <= 0) {
                toast("商品数量有误，请重试")
                return@setOnClickListener
            }

            // Selected value ids are sorted and comma-joined, e.g. 12 and 5 give "5,12", then
            // compared exactly with each SKU's propertiesValues.
            val valueList = mutableListOf<Int>()
            for ((_, value) in map) {
                valueList.add(value)
            }
            valueList.sort()
            val valueSb = StringBuffer()
            valueList.forEach {
                valueSb.append("$it,")
            }
            // Drops the trailing comma; the map was checked non-empty above, so there is at least
            // one.
            val valueStr = valueSb.substring(0, valueSb.length - 1)
            // If no SKU row matches, skuId stays -1 and that value goes to the request.
            var skuId = -1
            pb.skuInfoLists.forEach {
                if (it.propertiesValues == valueStr) {
                    skuId = it.skuId!!
                }
            }
            if (type == 0) {
                // On success the popup closes; the cart screen is not opened from here.
                RequestHelper.addShopping(bean!!.goodsId, skuId, sum.text.toString().toInt(), {
                    toast("添加成功")
                    window.dismiss()
                })
            } else {
                val list = mutableListOf<ConfirmOrderDetailsJson.SubmitOrderRequestModel>()
                // A single-item request for this goods id, quantity and matched SKU.
                list.add(ConfirmOrderDetailsJson.SubmitOrderRequestModel(bean!!.goodsId, sum.text.toString().toInt(), skuId))
                val json = ConfirmOrderDetailsJson(0, 0, list)
                RequestHelper.getConfirmOrderDetails(json, {
                    // Without an address on the response the user is sent to add one; otherwise
                    // the confirm-order screen gets the response and is marked as not coming from
                    // the cart.
                    if (it.orderAddressDto == null) {
                        AddressActivity.starter(this@ProductDetailsActivity, false)
                    } else {
                        startActivity<ConfirmOrderActivity>(
                            "bean" to it,
                            "fromShoppingCart" to 0,
                            "shoppingCartId" to 0
                        )
                    }
                })
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Refreshed on every focus change, so the threshold follows the web view's position once
        // it is laid out.
        webviewTop = mProjectDetailsWeb.top
    }

    private fun getData() {
        // Success shows the content and fills every view; the failure callback hides it and shows
        // the returned message.
        RequestHelper.getProductDetails(productId, {
            mContentGroup.visibility = View.VISIBLE
            mEmptyTv.visibility = View.GONE
            bean = it
            if (!TextUtils.isEmpty(it.goodsPics)) {
                // goodsPics is a comma list of relative paths; "a.jpg,b.jpg" becomes two URLs
                // prefixed with BASE_IMG_URL.
                val temp = it.goodsPics.split(",")
                val list = mutableListOf<String>()
                temp.forEach {
                    list.add(UrlCenter.BASE_IMG_URL + it)
                }
                initBanner(list)
            }

            // Comments replace the list only when there are any, so an empty response leaves the
            // list as it was.
            if (it.comments.size > 0) {
                adapter.data.clear()
                adapter.data.addAll(it.comments)
                adapter.notifyDataSetChanged()
            }
            mProjectName.text = it.goodName
            mProjectLabel.text = it.shortDesc
            tv_price.text = floatFormat.format(it.minPrice)
            tv_price1.text = floatFormat.format(it.originPrice.toFloat())
            mProjectPrice.text = "原价：${floatFormat.format(it.originPrice.toFloat())}"
            mPointPrice.text = it.minPointPrice.toString()
            mMinPrice.text = "￥${floatFormat.format(it.minPrice)}"
            mQuantity.text = "销量：${it.quantity}"
            // Same limited-time rule as onResume, applied on first load.
            if (it.isLimitedTime == "1"){
                countDownTimer = initDownTime(DateFormatUtil.stringDateToTime1(it.limitedEndTime))
                ll_time_limit.visibility = View.VISIBLE
            }else{
                ll_time_limit.visibility = View.GONE
            }
            // Forces inline media to page width, e.g. "<img src=..." becomes "<img width=\"100%\"
            // src=...".
            val temp = it.content
                .replace("<img", "<img width=\"100%\"")
                .replace("<image", "<image width=\"100%\"")
                .replace("<video", "<video width=\"100%\"")

            // With a null base URL the HTML loads without a page origin, so relative links in the
            // content have nothing to resolve against.
            mProjectDetailsWeb.loadDataWithBaseURL(null, temp, "text/html", "utf-8", null)

            // Initial star state comes from the server's isFav; 1 means favorited.
            if (bean!!.isFav == 1) {
                mStar.setImageResource(R.drawable.product_service_star)
            } else {
                mStar.setImageResource(R.drawable.details_star)
            }

        }, {
            mContentGroup.visibility = View.GONE
            mEmptyTv.visibility = View.VISIBLE
            mEmptyTv.text = it
        })
    }

    /**
     * Delivered on the main thread; a PayEvent with isFinish set closes this page after the
     * payment flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PayEvent) {
        if (e.isFinish) {
            finish()
        }
    }
}
