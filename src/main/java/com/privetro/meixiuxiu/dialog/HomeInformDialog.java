/*
 * Shows a notice taken from a BannerBean, with its title and content, in a dialog sized to 80% of
 * the display width and 70% of its height. dialogShow creates the dialog, shows it, disables
 * cancelling and attaches the listener, keeping the newest instance in a static field for
 * onDismiss. The single button closes the dialog and passes the bean's message id back through the
 * listener.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.bean.BannerBean;

public class HomeInformDialog extends BaseDialog {

    private OnDialogListener mOnDialogListener;
    private Context context;
    private static HomeInformDialog mDialog;
    private BannerBean bannerBean;

    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    private HomeInformDialog(Context context, BannerBean bannerBean) {
        super(context);
        this.context = context;
        this.bannerBean = bannerBean;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_inform_layout, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        // Example: a 1080 by 1920 display gives an 864 by 1344 pixel window; gravity is left as it
        // was passed in.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = (int) (dm.heightPixels * 0.7);
        return params;
    }

    @Override
    protected void initView(View view) {
        setButton(view);
    }

    /**
     * bannerBean must be non-null, since its fields are read here and in the click handler without
     * a check.
     */
    public void setButton(View view) {

        TextView btnPassiveTC = (TextView) view.findViewById(R.id.btnPassive);
        TextView tv_contentTC = (TextView) view.findViewById(R.id.tv_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tv_contentTC.setText(bannerBean.getContent());
        tvTitle.setText(bannerBean.getTitle());
        btnPassiveTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs, and the id is read from the bean at
                // click time.
                dismiss();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onConfirm(bannerBean.getMsgId());
                }
            }
        });
    }

    public interface OnDialogListener {
        void onConfirm(String msgId);
    }

    public static HomeInformDialog dialogShow(Context context, BannerBean bannerBean, OnDialogListener listener) {

        mDialog = new HomeInformDialog(context, bannerBean);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // The listener is attached after show(). This still works because the click handler reads
        // mOnDialogListener only when the button is pressed.
        mDialog.setOnDialogListener(listener);
        return mDialog;
    }

    public static void onDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
