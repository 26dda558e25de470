/*
 * Prompts the user to complete real-name verification or bank card binding before going on. Two
 * string flags choose the message and the screen to open, and any value other than "1" triggers a
 * prompt. The constructor stores the flags and the listener and disables both ways of cancelling.
 * initView picks the text, and the confirm button dismisses the dialog, calls onConfirm, then
 * starts ValidateNameActivity or AddBankCardActivity. The verification check comes before the bank
 * card check in both places.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.ui.setting.ValidateNameActivity;
import com.privetro.meixiuxiu.ui.wallet.AddBankCardActivity;
import com.blankj.utilcode.util.ScreenUtils;

public class InformationDialog1 extends BaseDialog {

    private static InformationDialog1 mDialog;
    private OnDialogListener mOnDialogListener;
    private Context context;
    /**
     * real and bankNo are compared with equals("1") without a null check, so both must be
     * non-null.
     */
    private String real;
    private String bankNo;

    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    public InformationDialog1(Context context, OnDialogListener onDialogListener, String real, String bankNo) {
        super(context);
        this.context = context;
        this.real = real;
        this.bankNo = bankNo;
        this.mOnDialogListener = onDialogListener;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_information1, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        int width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.CENTER;
        params.width = (int) (width * 0.8);
        return params;
    }

    @Override
    protected void initView(View view) {
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Example: real "1" with bankNo "0" shows the bank card message; when both are "1", the
        // layout's own text stays.
        if (!real.equals("1")) {
            tvContent.setText("请先完成实名认证");
        } else if (!bankNo.equals("1")) {
            tvContent.setText("请先绑定银行卡");
        }
        setButton(view);
    }

    public void setButton(View view) {
        view.findViewById(R.id.btnPassive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnDialogListener != null) {
                    // The navigation happens only inside this null check, so a dialog built with a
                    // null listener just closes on confirm.
                    mOnDialogListener.onConfirm();
                    if (!real.equals("1")) {
                        Intent intent = new Intent(context, ValidateNameActivity.class);
                        intent.putExtra("keyData","typeOne");
                        context.startActivity(intent);
                    }else if (!bankNo.equals("1")){
                        Intent intent = new Intent(context, AddBankCardActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Cancel closes the dialog and notifies the listener without opening any screen.
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onCancel();
                }
            }
        });
    }

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }
}
