/*
 * Fades a view's white background in as a scroll offset grows, reaching full opacity at 210 dp.
 * All three methods share the alpha, scale and height fields.
 */
package com.privetro.meixiuxiu.helper

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.utils.DisplayUtil

class ViewAlphaHelper {

    var alpha: Int = 0
    var scale: Float = 0.toFloat()
    var height = DisplayUtil.dip2px(210.0f)

    /**
     * Example: with height 630 px, y 315 gives scale 0.5 and alpha 127 after truncation. Past
     * height, alpha is set to 255 once, and later calls skip because alpha is already 255.
     */
    fun setAlpha(view: View, y: Int): Int {
        if (y < height) {
            scale = y.toFloat() / height
            alpha = (255 * scale).toInt()
            view.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        } else if (alpha < 255) {
            alpha = 255
            view.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        }
        return alpha
    }

    fun setAlpha(v: View, y: Int, hide: (() -> Unit), show: (() -> Unit)) {
        if (y < height) {
            scale = y.toFloat() / height
            alpha = (255 * scale).toInt()
            v.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
            // Alpha 0, which comes from any y below height/255, calls hide; any alpha from 1
            // upward calls show.
            if (alpha >= 1) show.invoke() else hide.invoke()
        } else if (alpha < 255) {
            alpha = 255
            v.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
            show.invoke()
        }
    }

    fun setSearchAlpha(view: View, y: Int): Int {
        val search_icon = view.findViewById<ImageView>(R.id.search_icon)
        if (y < height) {
            scale = y.toFloat() / height
            alpha = (255 * scale).toInt()
        } else if (alpha < 255) {
            alpha = 255
        }
        return alpha
    }
}
