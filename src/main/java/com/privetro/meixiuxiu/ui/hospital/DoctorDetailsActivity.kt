/*
 * Shows one doctor's profile under a collapsing header and lets the user share it. initData reads
 * the doctor id from the launching intent, asks RequestHelper.doctorDetails for the record, and
 * fills the header views and the four share fields from that callback. It also builds a two-tab
 * pager whose fragments receive the same id as an Int. Scrolling the app bar switches the header
 * between two icon sets, and tapping share fetches a base URL, appends the stored shareUrl and
 * opens a share board.
 */
package com.privetro.meixiuxiu.ui.hospital

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.adapter.PageFragmentAdapter
import com.privetro.meixiuxiu.base.BaseActivity
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.StatusBarHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.StringUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_doctor_details.*

class DoctorDetailsActivity : BaseActivity() {

    // Only the doctorDetails callback writes these share fields, and share reads them, so a share
    // started before that callback runs uses their initial values.
    var shareUrl = ""
    var shareTitle = ""
    var shareContent = ""
    var shareImg = ""
    private val mFragmentList = ArrayList<Fragment>()
    private lateinit var mPageAdapter: PageFragmentAdapter
    private var id = ""

    override fun initConfig() {
        setChangeStatusColor(true)
        setFitsSystemWindowsFlag(false)
        StatusBarHelper.initHideStatus(this)
        StatusBarHelper.setStatusBarDark(this, true)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        hideToolbar()


        iv_back.setOnClickListener {
            finish()
        }

        // The same id string keys the detail request and, through toInt, both tab fragments, so it
        // must hold a decimal integer.
        id = intent.getStringExtra("id")
        RequestHelper.doctorDetails(id){

            // The pic field is appended to BASE_IMG_URL before loading, and circleCropTransform
            // draws the avatar as a circle.
            Glide.with(this).load(UrlCenter.BASE_IMG_URL + it.pic).apply(RequestOptions.circleCropTransform()).into(iv_doctor_icon)

            tv_position.text = it.position
            tv_doctor_name.text = it.name
            shareTitle = it.name
            shareContent = it.resume
            shareImg = it.pic
            tv_finish_num.text = "${it.finishedCount}"
            tv_appointment_num.text = "${it.appointmentCount}"
            tv_watch_num.text = "${it.watchCount}"
            tv_user_project.text = "${it.skills}"
            tv_user_content.text = "${it.resume}"
            shareUrl = "${it.shareUrl}"
        }



        // Fragment order must match the title order below: index 0 pairs QualityFragment with the
        // first title, and index 1 pairs DoctorBookFragment with the second.
        mFragmentList.add(QualityFragment.getInstance(id.toInt()))
        mFragmentList.add(DoctorBookFragment.getInstance(id.toInt()))
        val mTitleData = ArrayList<String>()
        mTitleData.add("项目")
        mTitleData.add("日记")
        mPageAdapter = PageFragmentAdapter(supportFragmentManager, mFragmentList, mTitleData)
        mShopListPage.adapter = mPageAdapter
        // Setting the limit to the list size (2) keeps both pages alive, so switching tabs does
        // not rebuild either fragment.
        mShopListPage.offscreenPageLimit = mFragmentList.size
        mListTab.setViewPager(mShopListPage)

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. At -10 the header background stays visible with white icons; at -50 the
        // background hides and the title and icons turn dark.
        app_barlayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset > -30){
                doctor_header_bg.visibility = View.VISIBLE
                tv_title.setTextColor(ColorUtils.getColor(R.color.white))
                iv_share.setImageResource(R.drawable.icon_doctor_share_white)
                iv_back.setImageResource(R.drawable.icon_doctor_back_white)
            }else{
                doctor_header_bg.visibility = View.GONE
                tv_title.setTextColor(ColorUtils.getColor(R.color.black_000000))
                iv_share.setImageResource(R.drawable.icon_doctor_share_gray)
                iv_back.setImageResource(R.drawable.icon_doctor_back_gray)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        iv_share.setOnClickListener {
            share(this)
        }
    }

    private fun share(context: Context){
        // The base URL comes from a separate request on every tap, and the final link is that base
        // followed by the doctor's shareUrl.
        RequestHelper.getShareUrl { strurl ->

            AccountManager.getInstance().userInfo
            val imgUrl = shareImg


            val web = UMWeb(strurl + shareUrl)
            web.setThumb(UMImage(context, imgUrl))
            web.title = "向 " + shareTitle + " 预约项目"
            web.description = shareContent

            val shareAction = ShareAction(context as Activity)
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            shareAction.setCallback(object : UMShareListener {
                override fun onStart(p0: SHARE_MEDIA?) {}

                override fun onResult(p0: SHARE_MEDIA?) {
                    ToastUtils.showLong("分享成功")
                }

                override fun onCancel(p0: SHARE_MEDIA?) {
                    ToastUtils.showLong("取消分享")

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    ToastUtils.showLong("分享失败")
                }
            })

            shareAction.withMedia(web)
            shareAction.addButton("复制链接", "复制链接", "2131230893", "2131230893")
            // The custom copy-link button has no platform, so the second argument is null for it
            // and that branch copies the combined link. For the two chat targets, the code sets
            // the chosen platform and shares the prepared web media.
            shareAction.setShareboardclickCallback { snsPlatform, snsPlatform1 ->
                if (snsPlatform1 == null) {
                    StringUtils.copyToBroad(context, strurl+shareUrl)
                    ToastUtils.showLong("复制成功")
                } else {
                    shareAction.setPlatform(snsPlatform1)
                    shareAction.share()
                }
            }
            shareAction.open()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_doctor_details

}
