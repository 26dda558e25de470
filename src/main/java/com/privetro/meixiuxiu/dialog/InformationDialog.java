/*
 * Shows a centered notice from dialog_information with one confirm button that closes the dialog
 * and then notifies the caller's listener. dialogShow is the only way to build one, and it stores
 * the newest instance in a static field so onDismiss can close it later. Only touches outside the
 * dialog are blocked; the back key can still close it.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.privetro.meixiuxiu.R;

public class InformationDialog extends BaseDialog {

    private OnDialogListener mOnDialogListener;
    private Context context;
    private static InformationDialog mDialog;

    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    private InformationDialog(Context context, OnDialogListener onDialogListener) {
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
     * Keeps the layout's own text, unlike CompleteInformationDialog, which uses the same layout.
     * This dialog dismisses on confirm before calling onConfirm, and with a null listener it just
     * closes.
     */
    public void setButton(View view) {
        view.findViewById(R.id.btnPassive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onConfirm();
                }
            }
        });
    }

    public interface OnDialogListener {
        void onConfirm();
    }

    public static InformationDialog dialogShow(Context context, OnDialogListener onDialogListener) {

        mDialog = new InformationDialog(context,onDialogListener);
        mDialog.show();
        // setCancelable is not called, so a back press closes the dialog without onConfirm
        // running.
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    public static void onDismiss() {
        if (mDialog!=null&&mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
