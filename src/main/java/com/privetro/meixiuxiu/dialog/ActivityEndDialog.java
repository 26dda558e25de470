/*
 * Shows a centered confirmation dialog at 80% of screen width that the user cannot cancel by
 * touching outside or pressing back. The positive button reports to the caller's listener and then
 * closes the dialog, while the cancel button only closes it. The constructor fixes the cancel
 * behavior, the BaseDialog hooks supply the layout and window width, and setButton binds the two
 * buttons.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.privetro.meixiuxiu.R;
import com.blankj.utilcode.util.ScreenUtils;

public class ActivityEndDialog extends BaseDialog {

    private Context context;
    listener listener;


    /**
     * listener must be non-null, because the positive button calls it without a check.
     */
    public ActivityEndDialog(Context context,  listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_activity_end, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        int width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.CENTER;
        // Example: a 1080-pixel-wide screen gives an 864-pixel dialog; the height is left as it
        // was passed in.
        params.width = (int) (width * 0.8);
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
                // onFinsh runs before dismiss, so the listener is called while the dialog is still
                // showing.
                listener.onFinsh();
                dismiss();
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface listener {
        void onFinsh();
    }
}
