/*
 * Consent prompt built on SimpleDialog that back and outside taps cannot dismiss. The left button
 * finishes the hosting activity. The right one stores the consent flag, starts Umeng and calls
 * initPush on the host. Tapping the content text opens the bundled privacy page in
 * WebView1Activity.
 */
package com.privetro.meixiuxiu.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privetro.meixiuxiu.MyApplication;
import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.WebView1Activity;
import com.privetro.meixiuxiu.ui.home.HomeActivity;
import com.privetro.meixiuxiu.utils.Utils;

/**
 * First-run privacy consent. Agreeing stores the isShowDialogHint flag (BaseActivity reports to
 * analytics only with it) and starts Umeng and push; declining closes the home screen, so the
 * dialog comes again on the next start.
 */
public class HintDialog extends SimpleDialog {

    /**
     * context must be a HomeActivity. onCancel casts it to Activity and onConfirm to HomeActivity,
     * so any other context throws ClassCastException once a button is pressed.
     */
    public HintDialog(final Context context) {
        super(context);
        setCancelable(false);
        setSimpleDialogContent(new Builder()
                .setTitle("用户协议与隐私政策")
                .setContent("感谢您使用美秀秀！我们依据《隐私政策》处理您的个人信息，用于提供预约、购物、分享与推送等服务。点击此处阅读全文，点击“同意”即表示您已阅读并同意。")
                .setLeftBtn("不同意")
                .setRightBtn("同意")
                .build());
        setOnDialogListener(new OnDialogListener() {
            @Override
            public void onCancel() {
                ((Activity) context).finish();
            }

            @Override
            public void onConfirm() {
                // The flag is written before Umeng starts. On later starts MyApplication.onCreate
                // sees it and initialises Umeng itself.
                Utils.putBooleanValue(context, HomeActivity.ISSHOWDIALOGHINT, true);
                MyApplication.Companion.initUmeng(context);
                ((HomeActivity) context).initPush();
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tvDialogContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), WebView1Activity.class)
                        .putExtra("webUrl", "file:///android_asset/privacy.html").putExtra("TITLE", "隐私政策"));
            }
        });
    }
}
