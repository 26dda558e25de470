// Stand-in for ZLoading ZLoadingDialog: a dialog with a ZLoadingView over its hint text.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Dialog mDialog;
    private final LinearLayout mRoot;
    private final ZLoadingView mLoading;
    private final TextView mHint;

    public ZLoadingDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.setCancelable(false);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setGravity(Gravity.CENTER);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        mRoot.setPadding(pad, pad, pad, pad);
        mLoading = new ZLoadingView(context);
        mRoot.addView(mLoading, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        mHint = new TextView(context);
        mHint.setTextColor(0xff333333);
        mRoot.addView(mHint);
        mDialog.setContentView(mRoot);
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        mHint.setText(text);
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        mLoading.setColorFilter(color);
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
        return this;
    }

    public Dialog show() {
        mDialog.show();
        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
