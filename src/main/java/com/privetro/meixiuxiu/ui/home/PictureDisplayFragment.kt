/*
 * Shows one network image at full screen in a SketchImageView, loaded through Glide. getInstance
 * stores the URL in the arguments, and initView reads it back with !!. A fragment made without
 * getInstance therefore fails in initView.
 */
package com.privetro.meixiuxiu.ui.home

import android.view.View
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.base.BaseFragment
import com.bumptech.glide.Glide

import me.panpf.sketch.SketchImageView

import org.jetbrains.anko.bundleOf

/**
 * @description 图片显示
 */

class PictureDisplayFragment : BaseFragment() {
    companion object {
        const val DATA_TYPE_KEY = "typeKey"
        /**
         * The string given here is what initView later loads as the image URL.
         */
        fun getInstance(type: String): PictureDisplayFragment {
            return PictureDisplayFragment().apply {
                arguments = bundleOf(DATA_TYPE_KEY to type)
            }
        }
    }

    private lateinit var picture: SketchImageView

    var url = ""
    override fun initView(v: View?) {
        picture = v!!.findViewById<SketchImageView>(R.id.picture)
        url = arguments!!.getString(DATA_TYPE_KEY)  //网络相片路径
        val glide = Glide.with(this)
                .load(url)

        glide.into(picture)

        // Zoom is enabled right after the load request is issued.
        picture.setZoomEnabled(true) //允许捏合放大
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun setLayoutContentView(): Int = R.layout.fragment_picture_display
}
