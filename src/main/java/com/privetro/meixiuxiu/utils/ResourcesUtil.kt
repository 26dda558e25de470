/*
 * Resolves colors, strings and drawables through the application's base context, so callers don't
 * need their own Context. The color and drawable lookups pick the API by SDK level.
 */
package com.privetro.meixiuxiu.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat

import com.privetro.meixiuxiu.MyApplication

object ResourcesUtil{

    fun getColor(@ColorRes resId:Int):Int{
        // The check is strictly greater than 23, so API 23 itself still uses Resources.getColor.
        return if (Build.VERSION.SDK_INT>23){
            ContextCompat.getColor(MyApplication.getBaseContext(),resId)
        }else{
            MyApplication.getBaseContext().getResources().getColor(resId)
        }
    }

    fun getString(@StringRes resId:Int):String{
        return MyApplication.getBaseContext().getString(resId)
    }
    fun  getDrawable(@DrawableRes resId:Int): Drawable {
        return if (Build.VERSION.SDK_INT>21){
            // The !! throws a NullPointerException if the lookup returns no drawable.
            ContextCompat.getDrawable(MyApplication.getBaseContext(),resId)!!
        }else{
            MyApplication.getBaseContext().getResources().getDrawable(resId)!!
        }
    }
}
