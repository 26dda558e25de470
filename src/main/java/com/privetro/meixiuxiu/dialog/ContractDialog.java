/*
 * Shows a centered contract dialog that the user cannot cancel, whose single button simply closes
 * it. dialogShow is the only way to create one, and it stores the dialog in a static field that
 * onDismiss uses to close the latest instance from elsewhere. No result is passed back to the
 * caller.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.privetro.meixiuxiu.R;

public class ContractDialog extends BaseDialog {

    private OnDialogListener mOnDialogListener;
    private Context context;
    /**
     * Replaced on each dialogShow call, so onDismiss closes only the newest dialog.
     */
    private static ContractDialog mDialog;

    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    private ContractDialog(Context context) {
        super(context);
        this.context = context;
        this.mOnDialogListener = mOnDialogListener;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_contract_layout, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        // WRAP_CONTENT lets dialog_contract_layout decide the width, unlike the dialogs here that
        // take a fraction of the screen.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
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
            }
        });
    }

    public interface OnDialogListener {
        void onConfirm();
    }

    /**
     * Touch outside and back are both disabled, so the dialog closes only through its button,
     * onDismiss, or dismiss on the returned instance.
     */
    public static ContractDialog dialogShow(Context context) {

        mDialog = new ContractDialog(context);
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
