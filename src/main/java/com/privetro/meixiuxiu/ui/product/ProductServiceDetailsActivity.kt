/*
 * Shows the details of one service product, chosen by the "id" intent extra: an image banner,
 * prices, hospital info, comments, recommended products and an HTML description in a WebView.
 * initData sets up the views and adapters, then sends two independent requests: one for the
 * details-page switch and one for the product data. The data request's success callback stores the
 * result in bean, and the scroll listener, favourite button and confirm button all return early
 * while bean is still null. The scroll offset controls the title bar, the icon colour set and
 * which tab underline is shown, measured against webviewTop, which is captured in
 * onWindowFocusChanged.
 */
package com.privetro.meixiuxiu.ui.product

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.CommentProductDetailsListAdapter
import com.privetro.meixiuxiu.adapter.ProductDetailsProjectsAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.bean.ProductDetailsProjectBean
import com.privetro.meixiuxiu.bean.ProductServiceDetailsBean
import com.privetro.meixiuxiu.dialog.SimpleDialog
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.helper.ViewAlphaHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.custom.CustomServiceActivity
import com.privetro.meixiuxiu.ui.login.LoginActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.mmkv.MMKV
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import jp.wasabeef.glide.transformations.CropCircleTransformation
import kotlinx.android.synthetic.main.activity_product_service_details.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class ProductServiceDetailsActivity : BaseActivity() {

    private lateinit var projectsAdapter: ProductDetailsProjectsAdapter
    private lateinit var feedbackAdapter: CommentProductDetailsListAdapter
    /**
     * Null until the first successful getData; it is replaced on each refresh, and the favourite
     * button changes its isFaved in place.
     */
    var bean: ProductServiceDetailsBean? = null
    private val mAlphaHelper: ViewAlphaHelper by lazy { ViewAlphaHelper() }
    /**
     * Pixel top of the WebView inside its parent. It stays 0 until the window first gains focus,
     * so before that any scrollY above 0 counts as past the details section.
     */
    var webviewTop = 0
    var id: String = ""
    /**
     * Defaults to "1", so the details tab stays available until the server replies; only "0" hides
     * that section.
     */
    var detailsPageOff = "1"

    override fun initConfig() {
        setChangeStatusColor(true)
        setFitsSystemWindowsFlag(false)
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_service_details
    }

    override fun initListener() {
        mDetailsScroll.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (bean == null) {
                return@setOnScrollChangeListener
            }
            // ViewAlphaHelper gets the title background, the scroll offset and two callbacks. The
            // first applies the dark back, share and star icons, the second the white ones. Both
            // keep the filled star while the product is favourited.
            mAlphaHelper.setAlpha(mProjectTitleBg, scrollY, {
                mBack.setImageResource(R.drawable.details_back)
                mShare.setImageResource(R.drawable.details_share)
                if (bean != null && bean?.isFaved!!) {
                    mStar.setImageResource(R.drawable.product_service_star)
                } else {
                    mStar.setImageResource(R.drawable.details_star)
                }
            }, {
                mBack.setImageResource(R.drawable.details_white_back)
                mShare.setImageResource(R.drawable.details_white_share)
                if (bean != null && bean?.isFaved!!) {
                    mStar.setImageResource(R.drawable.product_service_star)
                } else {
                    mStar.setImageResource(R.drawable.details_white_star)
                }
            })

            // The title bar group is hidden only at offset exactly 0; any other offset shows it.
            if (scrollY == 0) {
                findViewById<ConstraintLayout>(R.id.mTitleBarGroup).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.mTitleBarGroup).visibility = View.VISIBLE
            }
            // Example: with webviewTop = 1200 and the switch "1", scrollY 1300 underlines Details
            // and scrollY 800 underlines Project. Scrolling never selects the Feedback underline;
            // only its click does.
            if ("1".equals(detailsPageOff) && scrollY > webviewTop) {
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
            // Scrolling to the top also fires the scroll listener, which sets the Project
            // underline again.
            mDetailsScroll.scrollTo(0, 0)
        }

        mRefresh.setOnRefreshListener {
            // Pull-to-refresh reloads with isShow false. Both getData callbacks call
            // finishRefresh.
            getData(false)
        }

        mFeedbackTv.setOnClickListener {
            hideLines()
            mFeedbackLine.visibility = View.VISIBLE
            // The comment list opens as a separate screen with type 1, as it does from
            // id_feedback_root below.
            startActivity<CommentListActivity>("id" to id, "type" to 1)
        }

        mDetailsTv.setOnClickListener {
            hideLines()
            mDetailsLine.visibility = View.VISIBLE
            // The jump fires the scroll listener. Since scrollY then equals webviewTop, which is
            // not greater, that listener switches the underline back to Project.
            mDetailsScroll.scrollTo(0, webviewTop)
        }

        mBack.setOnClickListener {
            finish()
        }

        // Ignored until data has loaded. Without a logged-in user it opens login; otherwise it
        // passes the loaded bean and id on.
        mProjectConfirm.setOnClickListener {
            if (this.bean == null) {
                return@setOnClickListener
            }
            if (AccountManager.getInstance().userInfo == null) {
                startActivity<LoginActivity>()
            } else {
                startActivity<ConfirmServiceActivity>("bean" to bean, "id" to id)
            }
        }

        id_feedback_root.setOnClickListener {

            startActivity<CommentListActivity>("id" to id, "type" to 1)
        }

        kfClick.setOnClickListener {
            startActivity<CustomServiceActivity>()
        }
        dhClick.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // The number is read from MMKV under "kf_phone" on each tap, but the dial intent
            // starts only after the dialog is confirmed. ACTION_DIAL opens the dialer without
            // placing the call.
            val tel = MMKV.defaultMMKV().decodeString("kf_phone")
            SimpleDialog.dialogShow(this, SimpleDialog.Builder().setTitle("提示").setContent("是否前往拨打客服电话")
                .setLeftBtn("取消").setRightBtn("确认").build(), object : SimpleDialog.OnDialogListener {
                override fun onCancel() { }
                override fun onConfirm() {
                    val data = Uri.parse("tel:" + tel)
                    intent.data = data
                    startActivity(intent)
                }
            })
        }

        mStar.setOnClickListener {
            // The success callback flips the local isFaved flag instead of fetching again. It
            // always sets the dark-set star, whatever the scroll state. The second callback opens
            // login.
            RequestHelper.favService(1, id.toInt(), {
                if (bean == null) {
                    return@favService
                }
                bean!!.isFaved = !bean!!.isFaved
                if (bean!!.isFaved) {
                    mStar.setImageResource(R.drawable.product_service_star)
                } else {
                    mStar.setImageResource(R.drawable.details_star)
                }
            }, { startActivity<LoginActivity>() })
        }

        mShare.setOnClickListener {
            // The share link is the returned base URL plus the current user's id as a query
            // parameter. The thumbnail is a local drawable.
            RequestHelper.getShareUrl {
                val userInfo = AccountManager.getInstance().userInfo
                val web = UMWeb(it + "/h5/share?userId=" + userInfo?.id)
                web.setThumb(UMImage(this, R.drawable.share_icon))
                web.setTitle("美秀秀～你整形，我补贴！")
                web.setDescription("首单补贴最高8万。加盟服务商共享千万财富!")

                val action = ShareAction(this)
                // The share panel offers only WeChat and WeChat Moments. The callback shows a
                // toast for success, cancel and error, and does nothing on start.
                action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                action.setCallback(object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    override fun onResult(p0: SHARE_MEDIA?) {
                        val toast = Toast.makeText(this@ProductServiceDetailsActivity, "分享成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        val toast = Toast.makeText(this@ProductServiceDetailsActivity, "取消分享", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        val toast = Toast.makeText(this@ProductServiceDetailsActivity, "分享失败", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                })
                action.withMedia(web)
                action.open()
            }
        }
    }

    override fun initData() {
        super.initData()
        hideToolbar()
        // Must be set before getData, because the request converts this id to an Int.
        id = getIntent().getStringExtra("id")

        var progress: LayerDrawable = mCompanyStar.getProgressDrawable() as LayerDrawable
        // Layer 2 of a RatingBar's LayerDrawable is the filled-progress layer, so only the filled
        // stars get the colour filter.
        progress.getDrawable(2).setColorFilter(Color.parseColor("#FFC000"), PorterDuff.Mode.SRC_ATOP)

        val settings = mProjectDetailsWeb.settings
        // Caching is disabled, so each description load is fresh. SINGLE_COLUMN fits content to
        // the view width, and zoom is turned off.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.displayZoomControls = false
        settings.setSupportZoom(false)

        // Strike-through is added to the existing paint flags of this text, keeping the others.
        mProjectPrice.paint.flags = mProjectPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The adapters are created before getData because its success callback uses these lateinit
        // fields.
        getDetailsPageOff()
        initProjects()
        initFeedbacks()
        getData()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The WebView top is read only after layout, and again on every focus change, so later
        // layout shifts update it.
        webviewTop = mProjectDetailsWeb.top
    }

    private fun initProjects() {
        // Recommended products scroll horizontally.
        mCompanyProjectsList.layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
        projectsAdapter = ProductDetailsProjectsAdapter(null)
        mCompanyProjectsList.adapter = projectsAdapter
        projectsAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { helper, view, position ->
                val bean = helper.data[position] as ProductDetailsProjectBean
                startActivity<ProductServiceDetailsActivity>("id" to bean.id.toString())
            }
    }

    private fun initFeedbacks() {
        mFeedbackList.layoutManager = LinearLayoutManager(this)
        // The adapter starts with no data and is filled by getData.
        feedbackAdapter = CommentProductDetailsListAdapter(null)
        mFeedbackList.adapter = feedbackAdapter
    }

    private fun initBanner(list: List<String>) {
        mBanner.setBannerStyle(1)
        mBanner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                // Glide loads each banner image from the full URL built in getData.
                Glide.with(context).load(path).into(imageView)
            }
        })
        mBanner.setImages(list)
        mBanner.setBannerAnimation(Transformer.DepthPage)
        mBanner.isAutoPlay(true)
        // The banner auto-plays with a 3000 ms delay between pages.
        mBanner.setDelayTime(3000)
        mBanner.setIndicatorGravity(6)
        mBanner.start()
    }

    fun hideLines() {
        // Callers hide all three underlines and then show exactly one.
        mProjectLine.visibility = View.GONE
        mFeedbackLine.visibility = View.GONE
        mDetailsLine.visibility = View.GONE
    }


    private fun getDetailsPageOff() {
        RequestHelper.getDetailsPageOff {
            // The response is parsed as JSON. Only the value "0" hides the tab, the underline, the
            // section header and the WebView; any other value leaves them visible.
            detailsPageOff = JSONObject(it).getString("detailsPageOff")
            if ("0".equals(detailsPageOff)) {
                mDetailsTv.visibility = View.GONE
                mDetailsLine.visibility = View.GONE
                id_details.visibility = View.GONE
                mProjectDetailsWeb.visibility = View.GONE
            }
        }
    }

    /**
     * isShow defaults to true for the first load; a refresh passes false.
     */
    private fun getData(isShow: Boolean = true) {
        RequestHelper.getProductService(id.toInt(), isShow, {
            mContentGroup.visibility = View.VISIBLE
            mEmptyTv.visibility = View.GONE
            mRefresh.finishRefresh()
            bean = it

            if (!TextUtils.isEmpty(it.imageUrl)) {
                // imageUrl is a comma-separated list of relative paths. For example, "a.jpg,b.jpg"
                // becomes two banner URLs, each prefixed with BASE_IMG_URL. When it is empty,
                // initBanner is not called and an earlier banner stays.
                var splits = it.imageUrl.split(",")
                var list = ArrayList<String>()
                for (s in splits) {
                    list.add(UrlCenter.BASE_IMG_URL + s)
                }
                initBanner(list)
            }

            // 商品信息
            if (it.isFaved) {
                // The star uses the dark-set icons here, matching the top-of-page state after a
                // load.
                mStar.setImageResource(R.drawable.product_service_star)
            } else {
                mStar.setImageResource(R.drawable.details_star)
            }
            mProjectName.text = it.name
            mProjectLabel.text = it.shortDesc
            mProjectPrice.text = "原价：" + it.originPrice
            mProjectMoney.text = it.price
            // The reserve count is shown with a suffix, and the price label with a prefix.
            mProjectCount.text = "${it.reserveNumber}人"
            Glide.with(this).load(UrlCenter.BASE_IMG_URL + it.hospitalLogoUrl)
                .apply(RequestOptions.bitmapTransform(CropCircleTransformation()))
                .into(mCompanyIcon)
            mCompanyName.text = it.hospitalName
            // The star level drives both the RatingBar and the score text.
            mCompanyStar.rating = it.starLevel.toFloat()
            mCompanyScore.text = "${it.starLevel}分"
            mCompanyLocation.text = it.address

            // 用户评论
            feedbackAdapter.data.clear()
            // The list is cleared before adding, so a refresh replaces the comments instead of
            // appending; a null or empty list leaves it empty.
            if (it.comment != null && it.comment.size > 0) {
                feedbackAdapter.data.addAll(it.comment)
            }
            feedbackAdapter.notifyDataSetChanged()
            // 相关推荐
            projectsAdapter.data.clear()
            // Recommendations are replaced the same way, and the list is cleared even when none
            // are returned.
            if (it.recommendeds != null && it.recommendeds.size > 0) {
                projectsAdapter.data.addAll(it.recommendeds)
            }
            projectsAdapter.notifyDataSetChanged()
            // 服务详情
            var s =
                it.description.replace("<img", "<img width=\"100%\"").replace("<image", "<image width=\"100%\"")
                    .replace("<video", "<video width=\"100%\"")
            // The description above has width="100%" inserted after every img, image and video tag
            // name, so `<img src="x">` becomes `<img width="100%" src="x">`. It is loaded as HTML
            // with a null base URL.
            mProjectDetailsWeb.loadDataWithBaseURL(null, s, "text/html", "utf-8", null)

        }, {
            // On failure the content group is hidden and the empty text is shown, but bean keeps
            // any earlier value.
            mRefresh.finishRefresh()
            mContentGroup.visibility = View.GONE
            mEmptyTv.visibility = View.VISIBLE
        })
    }

}
