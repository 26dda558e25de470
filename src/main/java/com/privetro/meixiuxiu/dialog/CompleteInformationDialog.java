/*
 * Shows a centered notice, which the user cannot cancel, saying a submission is under review, with
 * a single confirm button that reports to the caller. Instances are made only through dialogShow,
 * which keeps the newest one in a static field so that onDismiss can close it from anywhere. The
 * confirm button does not close the dialog itself; closing is left to onDismiss or to dismiss on
 * the returned instance.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;

public class CompleteInformationDialog extends BaseDialog {

    private OnDialogListener mOnDialogListener;
    private Context context;
    /**
     * Holds only the most recent dialog from dialogShow; an earlier one that is still showing can
     * no longer be reached through onDismiss.
     */
    private static CompleteInformationDialog mDialog;

    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    private CompleteInformationDialog(Context context, OnDialogListener onDialogListener) {
        super(context);
        this.context = context;
        this.mOnDialogListener = onDialogListener;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_information, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    @Override
    protected void initView(View view) {
        setButton(view);
    }

    /**
     * Overwrites the message and button labels that dialog_information declares, then wires
     * confirm to the listener; confirm leaves the dialog open, and a null listener makes the
     * button do nothing.
     */
    public void setButton(View view) {
        ((TextView)view.findViewById(R.id.tv_content)).setText("提交成功，审核通过后我们将通知您来签约，请耐心等待。");
        ((TextView)view.findViewById(R.id.btnPassive)).setText("确认");
        view.findViewById(R.id.btnPassive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDialogListener != null) {
                    mOnDialogListener.onConfirm();
                }
            }
        });
    }

    public interface OnDialogListener {
        void onConfirm();
    }

    public static CompleteInformationDialog dialogShow(Context context, OnDialogListener onDialogListener) {

        // Each call replaces mDialog. Touch outside and back are turned off after show().
        mDialog = new CompleteInformationDialog(context,onDialogListener);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    public static void onDismiss() {
        if (mDialog!=null&&mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
