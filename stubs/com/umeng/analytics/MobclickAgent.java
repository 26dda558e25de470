// Stand-in for Umeng analytics MobclickAgent: the analytics service is not rebuilt here, page stats go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
