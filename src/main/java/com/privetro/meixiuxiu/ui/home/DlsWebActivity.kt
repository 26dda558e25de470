/*
 * Shows a web page in a WebView and lets the page's scripts open native screens. initData sets up
 * WebSettings, exposes the activity to page scripts under the name "call" and loads the "url"
 * extra. initListener registers JsBridge handlers that parse JSON from the page and open
 * settlement, wallet or withdraw screens. The "isWithdraw" extra, kept in stringExtra, is passed
 * on to every wallet and withdraw screen started here. The @JavascriptInterface methods are called
 * off the UI thread, so each posts its work through runOnUiThread. Two of them draw a QR poster
 * offscreen into a bitmap to save it or share it.
 */
package com.privetro.meixiuxiu.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.Toast

import cn.bertsir.zbar.utils.QRUtils

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.DlsWebBean
import com.privetro.meixiuxiu.bean.SettlementOrderBean
import com.privetro.meixiuxiu.event.WalletEvent
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.product.SettlementOrderActivity
import com.privetro.meixiuxiu.ui.setting.WithdrawActivity
import com.privetro.meixiuxiu.ui.wallet.WalletMoneyActivity
import com.privetro.meixiuxiu.utils.FileUtilsJ
import com.privetro.meixiuxiu.utils.JsonUtil
import com.privetro.meixiuxiu.utils.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.google.gson.Gson
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import java.util.Date

import kotlinx.android.synthetic.main.activity_dls_web.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor
import org.json.JSONObject

class DlsWebActivity : BaseActivity(){
    /**
     * Set to the current time in milliseconds on each save and used as the gallery file name.
     */
    var fileName: Long = 0

    private var url = ""
    /**
     * Holds the "isWithdraw" extra once initListener has run, and is forwarded unchanged to
     * WalletMoneyActivity and WithdrawActivity.
     */
    private var stringExtra = ""

    override fun getLayoutId(): Int = R.layout.activity_dls_web

    override fun initData() {
        hideToolbar()
        StatusBarHelper.setStatusColor(this, Color.parseColor("#E8758D"))
        StatusBarHelper.setStatusBarDark(this, false)
        val webSettings = mWebView.settings
        // The activity itself is the script object "call", so page scripts reach the
        // @JavascriptInterface methods below as call.goMainHome() and so on.
        mWebView.addJavascriptInterface(this,"call")
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true//是否允许JavaScript弹窗，默认false
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        // This only takes effect while builtInZoomControls is on, so with it off no zoom controls
        // appear.
        webSettings.displayZoomControls = true
        webSettings.blockNetworkImage = false //从网路下载图片（需要的）
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.useWideViewPort = true//使用视窗的宽。
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.domStorageEnabled = true//使用localStorage
        // The page to show comes from the launching intent and is also logged under the "dlsurl"
        // tag.
        url = intent.getStringExtra("url")
        Log.e("dlsurl", url)
        mWebView.loadUrl(url)
    }

    override fun initListener() {
        stringExtra = intent.getStringExtra("isWithdraw")
        // The page sends JSON that is read into DlsWebBean, and its type picks the action: 2 opens
        // settlement from params, 3 opens the wallet, 4 opens withdraw with keyType 2. Any other
        // type does nothing, and the response callback is not called.
        mWebView.registerHandler("transTo", BridgeHandler { data, function ->
            Log.e("formJS", data)
            try {
                var bean: DlsWebBean = Gson().fromJson(data, DlsWebBean::class.java)
                var type = bean.type
                when (type) {
                    2 -> {
                        // params is turned back into text and parsed as a JSON object that needs
                        // amount, orderNo and orderType. If any key is missing, the inner catch
                        // prints the error and no screen opens.
                        var data: String = bean.params.toString()
                        try {
                            val root = JSONObject(data)
                            var orderAmt = root.getString("amount")
                            var orderNo = root.getString("orderNo")
                            var orderType = root.getInt("orderType")
                            // The bean gets the user's current available balance. If no wallet is
                            // loaded, the !! throws and the inner catch handles it.
                            val bean = SettlementOrderBean(0,orderNo,orderAmt,"",AccountManager.getInstance().userWallet!!.availableBalance,orderType)
                            // orderType 2 passes the whole bean with settlement_type 2. Any other
                            // value passes only the id and amount; for example, orderType 1 sends
                            // id=orderNo and amount=orderAmt.
                            if (orderType == 2){
                               startActivity(
                                       this.intentFor<SettlementOrderActivity>("bean" to bean,"settlement_type" to 2)
                               )
                            }else{
                                startActivity(
                                        this.intentFor<SettlementOrderActivity>("id" to orderNo,
                                                "amount" to orderAmt)
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    3-> startActivity(Intent(this, WalletMoneyActivity::class.java).putExtra("isWithdraw",stringExtra))
                    4-> startActivity(Intent(this, WithdrawActivity::class.java).putExtra("keyType",2).putExtra("isWithdraw",stringExtra))
                }
            } catch (e: Exception) {
                // This is reached when the outer JSON cannot be parsed. Failures inside case 2 are
                // caught by the inner try and never reach this toast.
                Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        })

        mWebView.registerHandler("goback",BridgeHandler { data,function->
            finish()
        })
        // Uses the same branching as transTo type 2, but the data is read directly into
        // SettlementOrderBean and the amount is payAmt. If parsing gives null, nothing opens.
        mWebView.registerHandler("goConfirmOrder",BridgeHandler{data,function->
            var bean = JsonUtil.getBean(data,SettlementOrderBean::class.java)
            if (bean !=null){
                if (bean.orderType == 2){
                    startActivity(
                            this.intentFor<SettlementOrderActivity>("bean" to bean,"settlement_type" to 2)
                    )
                }else{
                    startActivity(
                            this.intentFor<SettlementOrderActivity>("id" to bean.orderNo,
                                    "amount" to bean.payAmt)
                    )
                }
            }
        })
        mWebView.registerHandler("goWallet",BridgeHandler{data,function->
            startActivity(Intent(this, WalletMoneyActivity::class.java).putExtra("isWithdraw",stringExtra))
        })
    }

    /**
     * Back steps through the page history first and closes the activity only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finish()
        }
    }

    /**
     * On API 21 and above the WebView is detached from rlWebViewContent before it is destroyed.
     * Below 21 it is destroyed first and removed afterwards. clearCache(true) also deletes the
     * disk cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mWebView != null) {
            mWebView.clearCache(true)
            if (Build.VERSION.SDK_INT >= 21) {
                if (rlWebViewContent != null) {
                    rlWebViewContent.removeView(mWebView)
                }
                mWebView.removeAllViews()
                mWebView.destroy()
            } else {
                mWebView.removeAllViews()
                mWebView.destroy()
                if (rlWebViewContent != null) {
                    rlWebViewContent.removeView(mWebView)
                }
            }

        }
    }

    /**
     * EventBus delivers this on the main thread. The current page reloads only when the event asks
     * for a balance refresh and the WebView already has a URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WalletEvent) {
        if (event.isRefreshCoffeeBeansBalance) {
            if (!StringUtils.isEmpty(mWebView.url)) {
                mWebView.loadUrl(mWebView.url)
            }
        }
    }

    @JavascriptInterface
    fun goWebViewUrl(serviceProvideLevel:String) {
        runOnUiThread(object:Runnable {
            override fun run() {
                mWebView.loadUrl(
                        UrlCenter.BASE_URL + "/h5/agent/team?"
                        + "token=" + AccountManager.getInstance().getToken()
                        + "&serviceProvideLevel=" + serviceProvideLevel
                )
            }
        })
    }

    @JavascriptInterface
    fun goMainHome(){
        runOnUiThread(object :Runnable{
            override fun run() {
                finish()
            }
        })
    }

    @JavascriptInterface
    fun goWithdrawActivity(){
        runOnUiThread(object :Runnable{
            override fun run() {
                startActivity(Intent(this@DlsWebActivity, WithdrawActivity::class.java).putExtra("keyType",2).putExtra("isWithdraw",stringExtra))
            }
        })
    }

    @JavascriptInterface
    fun goWalletMoneyActivity(){
        runOnUiThread(object :Runnable{
            override fun run() {
                startActivity(Intent(this@DlsWebActivity, WalletMoneyActivity::class.java).putExtra("isWithdraw",stringExtra))
            }
        })
    }

    @JavascriptInterface
    fun goSaveImageLocal(qrUrl:String) {
        runOnUiThread(object:Runnable {
            override fun run() {
                // The timestamp becomes the saved image's name.
                fileName = Date().time
                // The poster is inflated without a parent. The UNSPECIFIED measure specs below
                // then let it take its content's natural size, and the QR image is drawn from
                // qrUrl.
                val mRootView = LayoutInflater.from(this@DlsWebActivity).inflate(R.layout.web_share_poster, null, false)
                mRootView.findViewById<ImageView>(R.id.iv_qr).setImageBitmap(QRUtils.getInstance().createQRCode(qrUrl))
                mRootView.isDrawingCacheEnabled = true
                //构建绘图缓存,在获取绘图缓存前，必须执行measure()、layout()、draw()中的一个方法或者执行setDrawingCacheEnabled(true)否则创建的bitmap为null。
                mRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                mRootView.layout(0, 0, mRootView.measuredWidth, mRootView.measuredHeight)
                mRootView.buildDrawingCache()
                // Changing the background color marks the cache invalid, so the drawingCache read
                // on the next line is rebuilt with white behind any transparent pixels.
                mRootView.setDrawingCacheBackgroundColor(Color.WHITE)//设置颜色
                // The cache bitmap is copied before caching is turned off, because disabling the
                // cache releases that bitmap.
                val bitmap = Bitmap.createBitmap(mRootView.drawingCache, 0, 0, mRootView.drawingCache.width, mRootView.drawingCache.height)
                mRootView.isDrawingCacheEnabled = false
                FileUtilsJ.saveBmp2Gallery(this@DlsWebActivity, bitmap, fileName.toString())
                // The toast shows right after saveBmp2Gallery returns.
                Toast.makeText(this@DlsWebActivity, "保存成功！", Toast.LENGTH_SHORT).show()
            }
        })
    }

    @JavascriptInterface
    fun goShareWeChat(qrUrl:String) {
        runOnUiThread(object:Runnable {
            override fun run() {
                val mRootView = LayoutInflater.from(this@DlsWebActivity).inflate(R.layout.web_share_poster, null, false)
                mRootView.findViewById<ImageView>(R.id.iv_qr).setImageBitmap(QRUtils.getInstance().createQRCode(qrUrl))
                mRootView.isDrawingCacheEnabled = true
                //构建绘图缓存,在获取绘图缓存前，必须执行measure()、layout()、draw()中的一个方法或者执行setDrawingCacheEnabled(true)否则创建的bitmap为null。
                mRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                mRootView.layout(0, 0, mRootView.measuredWidth, mRootView.measuredHeight)
                mRootView.buildDrawingCache()
                mRootView.setDrawingCacheBackgroundColor(Color.WHITE)//设置颜色
                val bitmap = Bitmap.createBitmap(mRootView.drawingCache, 0, 0, mRootView.drawingCache.width, mRootView.drawingCache.height)
                mRootView.isDrawingCacheEnabled = false

                val image = UMImage(this@DlsWebActivity, bitmap)//bitmap文件
                image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
                val action = ShareAction(this@DlsWebActivity)
                // The share panel lists only WeChat and WeChat Moments.
                action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(object : UMShareListener {
                            override fun onStart(share_media: SHARE_MEDIA?) {

                            }

                            override fun onResult(share_media: SHARE_MEDIA?) {
                                ToastUtils.showLong("分享成功")
                            }

                            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                                ToastUtils.showLong("分享失败")
                            }

                            override fun onCancel(share_media: SHARE_MEDIA?) {
                                ToastUtils.showLong("取消分享")
                            }
                        })

                image.setThumb(UMImage(this@DlsWebActivity, bitmap))
                // open() shows the share panel, and the result comes back through the callback
                // above.
                action.withMedia(image).open()
            }
        })
    }

}
