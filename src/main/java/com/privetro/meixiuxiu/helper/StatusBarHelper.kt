/*
 * Detects the vendor system from known build property keys, then switches the status bar icons
 * between dark and light with that vendor's mechanism or with the standard system UI flags. It
 * also makes the status bar transparent or colored and pushes views down by its height, which is
 * read from the platform dimension resource. getType runs again on every setStatusBarDark call.
 * The height lookups go through MyApplication.baseContext, so that context must exist first.
 */
package com.privetro.meixiuxiu.helper

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.privetro.meixiuxiu.MyApplication
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.utils.BuildProperties
import com.privetro.meixiuxiu.utils.StatusbarColorUtils

import java.io.IOException

object StatusBarHelper {

    /**
     * These start empty and are filled by the init block, which runs after the initializers, so
     * they hold the property names before any method runs.
     */
    private var KEY_MIUI_VERSION_CODE: String = ""
    private var KEY_MIUI_VERSION_NAME: String = ""
    private var KEY_MIUI_INTERNAL_STORAGE: String = ""
    private var KEY_EMUI_VERSION_CODE: String = ""
    private var KEY_EMUI_API_LEVEL: String = ""
    private var KEY_EMUI_CONFIG_HW_SYS_VERSION: String = ""
    private var KEY_FLYME_ID_FALG_KEY: String = ""
    private var KEY_FLYME_ID_FALG_VALUE_KEYWORD: String = ""
    private var KEY_FLYME_ICON_FALG: String = ""
    private var KEY_FLYME_SETUP_FALG: String = ""
    private var KEY_FLYME_PUBLISH_FALG: String = ""

    /**
     * getType returns TYPE_MIUI 0, TYPE_EMUI 1, TYPE_FLYME 2, or -1 when nothing matches.
     */
    var TYPE_EMUI: Int = 1
        private set
    var TYPE_FLYME: Int = 2
        private set
    val TYPE_MIUI = 0

    init {
        KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.areaname"
        KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
        KEY_EMUI_VERSION_CODE = "ro.build.version.emui"
        KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level"
        KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion"
        KEY_FLYME_ID_FALG_KEY = "ro.build.display.id"
        KEY_FLYME_ID_FALG_VALUE_KEYWORD = "Flyme"
        KEY_FLYME_ICON_FALG = "persist.sys.use.flyme.icon"
        KEY_FLYME_SETUP_FALG = "ro.meizu.setupwizard.flyme"
        KEY_FLYME_PUBLISH_FALG = "ro.flyme.published"
        TYPE_EMUI = 1
        TYPE_FLYME = 2
    }

    /**
     * Checks the EMUI keys first, then MIUI, then the three Flyme flags, then the display id, and
     * the first hit wins. A device carrying both EMUI and MIUI keys therefore reports TYPE_EMUI.
     * An IOException from BuildProperties is printed and gives -1, the same as no match.
     */
    fun getType(): Int {
        val buildProperties: BuildProperties
        try {
            buildProperties = BuildProperties.getInstance()
            if (buildProperties.containsKey(KEY_EMUI_VERSION_CODE) || buildProperties.containsKey(KEY_EMUI_API_LEVEL) || buildProperties.containsKey(KEY_EMUI_CONFIG_HW_SYS_VERSION)) {
                return TYPE_EMUI
            }
            if (buildProperties.containsKey(KEY_MIUI_VERSION_CODE) || buildProperties.containsKey(KEY_MIUI_VERSION_NAME) || buildProperties.containsKey(KEY_MIUI_INTERNAL_STORAGE)) {
                return TYPE_MIUI
            }
            if (buildProperties.containsKey(KEY_FLYME_ICON_FALG) || buildProperties.containsKey(KEY_FLYME_SETUP_FALG) || buildProperties.containsKey(KEY_FLYME_PUBLISH_FALG)) {
                return TYPE_FLYME
            }
            if (buildProperties.containsKey(KEY_FLYME_ID_FALG_KEY)) {
                val displayId = buildProperties.getProperty(KEY_FLYME_ID_FALG_KEY)
                // Case-sensitive: an id containing "Flyme" matches, but one containing only
                // "flyme" does not.
                if (!TextUtils.isEmpty(displayId) && displayId.contains(KEY_FLYME_ID_FALG_VALUE_KEYWORD, false)) {
                    return TYPE_FLYME
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return -1
    }

    fun setStatusBarDark(activity: Activity, isDark: Boolean) {
        val Window = activity.window
        val type = getType()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (type == TYPE_MIUI) {
                // The Boolean result is ignored, so if reflection fails nothing else is tried.
                MIUISetStatusBarLightMode(Window, isDark)
            } else if (type == TYPE_FLYME) {
                StatusbarColorUtils.setStatusBarDarkIcon(activity, isDark)
            } else {
                if (isDark) {
                    // Assigning replaces every visibility flag already on the decor view.
                    // LAYOUT_FULLSCREEN draws content under the bar, and LIGHT_STATUS_BAR gives
                    // dark icons.
                    Window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR//实现状态栏图标和文字颜色为暗色
                } else {
                    Window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE//实现状态栏图标和文字颜色为亮色
                }
            }
        }
    }

    /**
     * Reads the dark-mode flag constant from the vendor layout params class by reflection and
     * passes it to the window's setExtraFlags. Returns true once that call has run. Any exception,
     * such as a missing class or method, is printed and leaves the result false. On API 23 and
     * above it also sets the standard flags.
     */
    fun MIUISetStatusBarLightMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            val clazz = window.javaClass
            try {
                var darkModeFlag = 0
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
                if (dark) {
                    // The flag goes in both arguments to turn on dark icons; 0 in the first
                    // argument with the flag in the second clears them.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)// 状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)// 清除黑色字体
                }
                result = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        result = true
                    } else {
                        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears all flags, including
                        // LAYOUT_FULLSCREEN.
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                        result = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return result
    }

    val statusBarHeight @JvmName("statusBarHeight") get() = getStatusBarHeight()

    /**
     * Returns 0 when status_bar_height is not found; otherwise it returns that dimension in
     * pixels.
     */
    fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        //获取status_bar_height资源的ID
        val resourceId = MyApplication.baseContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = MyApplication.baseContext.getResources().getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    /**
     * On API 21 and above the translucent flag is cleared so that the transparent statusBarColor
     * applies, with content laid out under the bar.
     */
    fun initHideStatus(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun setStatusColor(activity: Activity, color: Int) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // On API 19 and 20 the color comes from a plain view of status bar height added to the
            // decor view. Each call adds another such view. fitsSystemWindows on the content's
            // first child keeps that child below it, so the content view must already be set or
            // getChildAt gives null.
            val decorView = window.decorView as ViewGroup
            //设置状态栏颜色
            val view = View(activity)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
            view.layoutParams = params
            view.setBackgroundColor(color)
            decorView.addView(view)
            //设置ContentView
            val mContentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val mChildView = mContentView.getChildAt(0)
            mChildView.fitsSystemWindows = true
        }
    }


    /**
     * Adds the height to the current top margin, so a second call shifts the view twice. Existing
     * params must be MarginLayoutParams, or the cast throws. Without params, width is MATCH_PARENT
     * and height is toolbar_height.
     */
    fun setToolbarViewMarginTop(viewGroup: ViewGroup) {
        if (viewGroup.layoutParams != null) {
            val layoutParams = viewGroup.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin += getStatusBarHeight()
            viewGroup.layoutParams = layoutParams
        } else {
            val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.baseContext.getResources().getDimensionPixelOffset(R.dimen.toolbar_height)))
            layoutParams.topMargin = getStatusBarHeight()
            viewGroup.layoutParams = layoutParams
        }
    }


}
