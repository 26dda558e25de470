/*
 * Shows a background image from a URL argument. On request, it merges that image with a QR code
 * for a share link plus the logged-in user's id, and passes the result to the host
 * ShardImgActivity. initView starts a background fetch of the full bitmap, builds the QR code and
 * loads the preview with Glide. viewToBitmap uses the fetched bitmap if it is already set, or else
 * fetches it again on a new thread before combining. The host must be a ShardImgActivity because
 * onAttach casts to it.
 */
package com.privetro.meixiuxiu.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseFragment
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.LoadingHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.utils.FileUtilsJ
import com.privetro.meixiuxiu.utils.QrCodeUtil
import com.bumptech.glide.Glide

import org.jetbrains.anko.bundleOf

/**
 * @description 图片显示
 */

class ShardImgFragment : BaseFragment() {
    private lateinit var shardBitmap: FrameLayout
    private var index = ""
    /**
     * Set by the cast in onAttach, and viewToBitmap dereferences it with !!.
     */
    var shardActivity: ShardImgActivity? = null
    private var createQRImage: Bitmap? = null
    /**
     * Written from the worker thread started in initView. viewToBitmap tests it for null to decide
     * whether to fetch again.
     */
    var getLocalOrNetBitmap:Bitmap?=null
    companion object {
        const val DATA_TYPE_KEY = "typeKey"
        fun getInstance(type: String): ShardImgFragment {
            return ShardImgFragment().apply {
                arguments = bundleOf(DATA_TYPE_KEY to type)
            }
        }
    }

    private lateinit var bg: ImageView

    override fun initView(v: View?) {

        index = arguments!!.getString(DATA_TYPE_KEY)
        // The fetch runs off the main thread, while the rest of initView goes on at once.
        Thread {
            getLocalOrNetBitmap = FileUtilsJ.GetLocalOrNetBitmap(index)
        }.start()

        bg = v!!.findViewById(R.id.iv_bg)
        shardBitmap = v!!.findViewById(R.id.shardbitmap)
        // The code encodes SHARE_URL followed by the user id, with the app logo passed in, and
        // needs userInfo to be non-null.
        createQRImage = QrCodeUtil.createQRCode(
                UrlCenter.SHARE_URL + AccountManager.instance.userInfo!!.id,
                BitmapFactory.decodeResource(resources, R.mipmap.app_shard_logo)
        )
        val glide = Glide.with(this)
                .load(index)
        glide.into(bg)
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun setLayoutContentView(): Int = R.layout.fragment_shard_img
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        shardActivity = context as ShardImgActivity
    }


    public fun viewToBitmap() {
        LoadingHelper.showLoading("加载中")
        // The bitmap is still null if the first fetch has not finished or returned nothing. In
        // that case the fetch, the combine and saveBitmap all run on a new worker thread.
        if (getLocalOrNetBitmap == null) {
            Thread {
                getLocalOrNetBitmap =
                        FileUtilsJ.GetLocalOrNetBitmap(index)
                val combine =
                        FileUtilsJ.combineBitmap(getLocalOrNetBitmap, createQRImage)
                shardActivity!!.saveBitmap(combine)
            }.start()
        } else {
            // With the bitmap already present, the combine and the save happen on the calling
            // thread.
            val combine =
                    FileUtilsJ.combineBitmap(getLocalOrNetBitmap, createQRImage)
            shardActivity!!.saveBitmap(combine)
        }
    }
}
