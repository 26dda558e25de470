/*
 * Reads display metrics from the application's resources to report screen size and convert between
 * dp and px, and hides the soft keyboard for a view.
 */
package com.privetro.meixiuxiu.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.privetro.meixiuxiu.MyApplication

object DisplayUtil {

    //获取屏幕高度
    val heightPixels: Int
        get() = MyApplication.getInstance().resources.displayMetrics.heightPixels

    //获取屏幕宽度
    val widthPixels: Int
        get() = MyApplication.getInstance().resources.displayMetrics.widthPixels

    /**
     * dip转成px
     * @param dpValue Float
     * @return Int
     */
    fun dip2px(dpValue: Float): Int {
        val scale = MyApplication.getBaseContext().resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * px转成dip
     * @param pxValue Float
     * @return Int
     */
    fun px2dip(pxValue: Float): Int {
        val scale = MyApplication.getBaseContext().resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 隐藏输入法键盘
     * @param context Context
     * @param view View
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the given view with no flags.
        imm.hideSoftInputFromWindow(view.windowToken,
                0)
    }
}
