// Stand-in for Umeng ShareAction. The share board is a plain list dialog holding the platforms and the
// app's own addButton buttons; a tap goes to the board listener (custom buttons with a null platform),
// or, without one, shares to the platform tapped. The share service is not rebuilt here, so share()
// answers as the service does when it cannot reach the WeChat app: onStart, then onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA m : list) board.add(new SnsPlatform(m.showWord, m));
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(new SnsPlatform(showWord, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    // 分享面板：按加入的顺序列出平台和自定义按钮
    public void open() {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) words[i] = board.get(i).mShowWord;
        new AlertDialog.Builder(activity).setItems(words, (d, which) -> {
            SnsPlatform p = board.get(which);
            if (boardListener != null) boardListener.onclick(p, p.mPlatform);
            else if (p.mPlatform != null) setPlatform(p.mPlatform).share();
        }).show();
    }

    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        callback.onError(platform, UMShareAPI.unavailable(activity));
    }
}
