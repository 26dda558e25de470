/*
 * Static helpers for the soft keyboard: showing it for an EditText, hiding it by that view's
 * window token, and measuring its height from how much of the window is hidden at the bottom. The
 * measurement subtracts the system navigation bar when one is found among the decor view's
 * children. It stores positive heights under SHARE_PREFERENCE_TAG.
 */
package com.privetro.meixiuxiu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 关于键盘的操作
 */
public class KeyBoardUtils {
    public static final String SHARE_PREFERENCE_TAG = "soft_input_height";
    //显示键盘
    public static void openKeyboard(Context context, EditText etContent) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例
        if (!imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        //这个方法是切换开启与关闭状态的
    }

    //隐藏键盘
    public static void closeKeyboard(Context context, EditText etContent) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * 得到软键盘高
     *
     * @param activity
     * @return
     */
    public static int getSupportSoftInputHeight(Activity activity) {
        //1\获取屏幕窗口可见区域大小Rect
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //2\获取屏幕窗口实际区域大小，如果未全屏，不包括通知栏，即为手机屏幕高度
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        //3\计算软键盘高度（根据屏幕高度和窗口可见区域来计算）
        int softInputHeight = screenHeight - r.bottom;

        if (isNavigationBarExist(activity)) {
            softInputHeight = softInputHeight - getNavigationHeight(activity);
        }
        // With the keyboard closed the difference can equal the navigation bar alone, so the
        // result is 0 and nothing is stored; the value is still returned.
        if (softInputHeight > 0) {
            Utils.putIntValue(activity, SHARE_PREFERENCE_TAG, softInputHeight);
        }
        return softInputHeight;
    }

    //判断有无navigationbar
    private static boolean isNavigationBarExist(Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Views with id -1 (View.NO_ID) are skipped, because they have no resource entry
                // name to look up.
                if (vp.getChildAt(i).getId() != -1 && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    //导航栏高度
    private static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        Resources resources = context.getResources();
        // Looks up the platform dimension by name; the result stays 0 when the dimension is
        // absent.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
