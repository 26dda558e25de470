/*
 * Gives one-line reads and writes on the app's default SharedPreferences. A boolean that was never
 * stored reads as false. Writes use apply, which commits asynchronously and reports no success or
 * failure.
 */
package com.privetro.meixiuxiu.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small settings kept in the default SharedPreferences (the privacy-consent flag, the soft input
 * height).
 */
public class Utils {

    public static boolean getBooleanValue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putIntValue(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
