/*
 * Uses reflection to set or clear one bit of a vendor-specific flags field on the window's layout
 * params. It then reapplies the params so the window takes up the change.
 */
package com.privetro.meixiuxiu.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme status-bar icon colour: the ROM adds meizuFlags to WindowManager.LayoutParams.
 */
public class StatusbarColorUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field flag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            flag.setAccessible(true);
            flags.setAccessible(true);
            int bit = flag.getInt(null);
            int value = flags.getInt(lp);
            // Setting ORs the bit in and clearing ANDs with its complement, so every other flag
            // bit keeps its value.
            flags.setInt(lp, dark ? value | bit : value & ~bit);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
