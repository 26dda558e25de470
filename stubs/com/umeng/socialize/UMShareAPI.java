// Stand-in for Umeng UMShareAPI: the share and sign-in service is not rebuilt here, so sign-in answers
// as the service does when it cannot reach the WeChat app: onStart, then onError (nothing succeeds).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    // 授权总是失败，设置无从生效
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 2, unavailable(activity)); // 2: 获取用户资料
    }

    // 没有微信客户端（或本机没有分享服务）时的错误
    static Throwable unavailable(Context context) {
        boolean wx = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null;
        return new Throwable(wx ? "分享服务不可用" : "没有安装应用");
    }
}
