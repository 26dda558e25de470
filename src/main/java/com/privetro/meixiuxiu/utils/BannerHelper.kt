/*
 * Sets up a Banner carousel that auto-plays a list of images loaded through Glide. It also sends a
 * tapped BannerBean to a screen chosen by its numeric type. Types 1 and 2 open product screens
 * with objId. Type 3 opens a web page or raw HTML from jumpUrl, falling back to objId. Type 7
 * resolves jumpUrl through a request before opening. Any other type shows a toast.
 */
package com.privetro.meixiuxiu.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.WebViewActivity
import com.privetro.meixiuxiu.bean.BannerBean
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.ui.home.DlsWebActivity
import com.privetro.meixiuxiu.ui.product.ProductDetailsActivity
import com.privetro.meixiuxiu.ui.product.ProductServiceDetailsActivity
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader

object BannerHelper {

    /**
     * Applies a fixed style, a 3000 ms slide delay, auto-play and a depth-page transition, then
     * attaches the Glide loader so the given image paths can be drawn.
     */
    fun initPageBanner(banner: Banner, imgData: MutableList<String>) {
        banner.setBannerStyle(1)
        banner.setImages(imgData)
        banner.setDelayTime(3000)
        banner.setIndicatorGravity(6)
        banner.isAutoPlay(true)
        banner.setBannerAnimation(Transformer.DepthPage)
        setImageLoader(banner)
    }

    fun setImageLoader(banner: Banner) {
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                // path is untyped, so each entry in imgData goes to Glide exactly as given, for
                // example a URL string.
                Glide.with(context).load(path).into(imageView)
            }
        })
    }

    fun startAction(activity: Activity, bean: BannerBean) {

        // Type 1 passes objId as a String extra, while type 2 converts it with toInt, which throws
        // NumberFormatException if objId is not numeric.
        when (bean.type) {
            1 -> {
                activity.startActivity(Intent(activity, ProductServiceDetailsActivity::class.java).putExtra("id", bean.objId))
            }
            2 -> {
                //商品
                activity.startActivity(Intent(activity, ProductDetailsActivity::class.java).putExtra("id", bean.objId.toInt()))
            }
            3 -> {
                //H5
                if(!StringUtils.isEmpty(bean.jumpUrl)) {
                    // A value counts as a URL only when it starts with "http", which also covers
                    // "https"; anything else is handed over as HTML content under "webHtml".
                    if (bean.jumpUrl.indexOf("http") == 0) {
                        activity.startActivity(Intent(activity, WebViewActivity::class.java)
                            .putExtra("webUrl", bean.jumpUrl))
                    } else {
                        activity.startActivity(Intent(activity, WebViewActivity::class.java)
                            .putExtra("webHtml", bean.jumpUrl))
                    }
                }else {
                    // Reached when jumpUrl is empty: objId is sorted into "webUrl" or "webHtml" by
                    // the same prefix rule.
                    if (bean.objId.indexOf("http") == 0) {
                        activity.startActivity(Intent(activity, WebViewActivity::class.java)
                            .putExtra("webUrl", bean.objId))
                    } else {
                        activity.startActivity(Intent(activity, WebViewActivity::class.java)
                            .putExtra("webHtml", bean.objId))
                    }
                }
            }
            7 -> {
                if (!TextUtils.isEmpty(bean.jumpUrl)) {
                    // The screen opens only inside the callback, with "&app=0" appended to the
                    // returned url; an empty jumpUrl does nothing.
                    RequestHelper.getURLJUMP({ url ->
                        activity.startActivity(Intent(activity, DlsWebActivity::class.java)
                                .putExtra("url", url + "&app=0")
                                .putExtra("isWithdraw", "0"))
                    }, bean.jumpUrl)
                }
            }
            else -> {
                // Every unhandled type, including 4 to 6, ends here.
                ToastUtil.shortToast(ResourcesUtil.getString(R.string.no_open))
            }
        }


    }

}
