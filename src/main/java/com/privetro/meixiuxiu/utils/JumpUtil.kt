/*
 * Turns a type code into an action: opening a screen or sharing an invite link. Sharing first
 * fetches a base URL asynchronously. It then builds a web card and a share board with the two
 * WeChat targets and a custom copy-link button. The chosen platform is shared to, or the link is
 * copied.
 */
package com.privetro.meixiuxiu.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.book.MyBookActivity
import com.privetro.meixiuxiu.ui.setting.ValidateActivity
import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object JumpUtil {

    fun jump(context: Context,type:String){
        // Codes 2 and 3 both open MyBookActivity; any code not listed is ignored.
        when(type){
            "3" -> MyBookActivity.Companion.starter(context)

            "2" -> MyBookActivity.Companion.starter(context)

            "1" -> share(context)

            "5" -> context.startActivity(Intent(context, ValidateActivity::class.java))

            else -> {
            }
        }
    }

    private fun share(context: Context) {
        // Everything below runs in the callback, after the URL arrives; the context must be an
        // Activity, since it is cast for ShareAction.
        RequestHelper.getShareUrl { url ->

            val userInfo = AccountManager.getInstance().userInfo
            // The same link, base URL plus the user id query, is both shared and copied.
            val umWeb = UMWeb(url + "/h5/share?userId=" + userInfo?.id)
            umWeb.setThumb(UMImage(context, R.drawable.share_icon))
            umWeb.setTitle("美秀秀～你整形，我补贴！")
            umWeb.setDescription("首单补贴最高8万。加盟服务商共享千万财富!")

            val shareAction = ShareAction(context as Activity)
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            shareAction.setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {

                }

                override fun onResult(share_media: SHARE_MEDIA) {
                    ToastUtils.showLong("分享成功")
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    ToastUtils.showLong("分享失败")
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    ToastUtils.showLong("取消分享")
                }
            })
            shareAction.withMedia(umWeb)
            shareAction.addButton("复制链接", "复制链接", "2131230893", "2131230893")
            // A null platform means the custom "copy link" button was tapped
            shareAction.setShareboardclickCallback { snsPlatform, share_media ->
                if (share_media == null) {
                    StringUtils.copyToBroad(context, url + "/h5/share?userId=" + userInfo?.id)
                    ToastUtils.showLong("复制成功")
                } else {
                    // A real platform reuses this configured action, so the listener above reports
                    // its outcome.
                    shareAction.setPlatform(share_media).share()
                }
            }
            // Shows the board only after media, buttons and callbacks are set.
            shareAction.open()
        }
    }
}
