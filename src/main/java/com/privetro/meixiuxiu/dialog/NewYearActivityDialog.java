/*
 * Shows a centred New Year promotion dialog, 80% of the screen wide, through BaseDialog's hooks:
 * getContentView supplies the layout, getWindowParams sizes the window and initView wires the two
 * buttons. The constructor's context is kept so the passive button can open
 * SeniorServiceProviderActivity after dismissing.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.ui.activity.SeniorServiceProviderActivity;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * @description: 新年活动
 */
public class NewYearActivityDialog extends BaseDialog {

    private Context context;

    public NewYearActivityDialog(Context context) {
        super(context);
        this.context = context;

        // With both flags off, neither an outside touch nor the back key closes the dialog, so the
        // two buttons are the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_new_year, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        // 设置居中显示，宽度为屏幕宽80%，高度自适应
        int screen_width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.CENTER;
        // Only the width is set and the height stays as passed in; the cast truncates, e.g. a 1081
        // px screen gives 864.8, stored as 864.
        params.width = (int) (screen_width * 0.8);
        return params;
    }

    @Override
    protected void initView(View view) {
        setButton(view);
    }

    public void setButton(View view) {
        view.findViewById(R.id.btnPassive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                Intent intent = new Intent(context, SeniorServiceProviderActivity.class);
                // The flag is a String extra "1", so getIntExtra on the receiving side would not
                // see it.
                intent.putExtra("mBuyService", "1");
                context.startActivity(intent);

            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
