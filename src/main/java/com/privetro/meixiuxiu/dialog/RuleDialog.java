/*
 * Centred dialog sized to 85% of the screen width and 60% of its height. It loads the rules page
 * from the server into a web view, with a button to close it.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.net.UrlCenter;

/**
 * Task-centre rules: the points description page (descriptionPage type 2) in a web view.
 */
public class RuleDialog extends BaseDialog {

    public RuleDialog(Context context) {
        super(context);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_rule, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // Sizes come from display pixels and are truncated to int; a 1080×2340 screen gives
        // 918×1404.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.6);
        return params;
    }

    @Override
    protected void initView(View view) {
        WebView webView = view.findViewById(R.id.ruleWebView);
        // The URL is built from BASE_URL each time the view is created. JavaScript is left at the
        // WebView default, which is off.
        webView.loadUrl(UrlCenter.INSTANCE.getBASE_URL() + "/h5/descriptionPage?type=2");
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
