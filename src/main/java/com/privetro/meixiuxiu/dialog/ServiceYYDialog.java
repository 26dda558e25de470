/*
 * Full-screen appointment dialog whose only wired control, dialog_cancel, dismisses it.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;

/**
 *@description: 预约服务
 */
public class ServiceYYDialog extends BaseDialog {

    public ServiceYYDialog(Context context) {
        super(context);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        // Ignores the inflater argument and builds one from the dialog's own context; with a null
        // root the layout root's own layout_ size attributes are not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_yy, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        // 设置居中显示，宽高铺满屏幕
        params.gravity = Gravity.CENTER;
        // Both dimensions fill the screen, so the layout alone decides where the visible content
        // sits inside the window.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    @Override
    protected void initView(View view) {
        TextView tv = view.findViewById(R.id.dialog_cancel);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
