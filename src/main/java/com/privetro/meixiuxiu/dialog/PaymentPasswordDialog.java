/*
 * Payment-password dialog built directly on Dialog. onCreate inflates the layout and wires the
 * close image, callers observe typed input through setTextChangedListener, and every dismissal
 * also hides the soft keyboard.
 */
package com.privetro.meixiuxiu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.utils.KeyBoardUtils;
import com.privetro.meixiuxiu.widget.SeparatedEditText;

/**
 * @Plus: 支付密码
 */
public class PaymentPasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * Assigned only in onCreate, which runs on the first show(), so setTextChangedListener must be
     * called after show().
     */
    private SeparatedEditText edPassWord;

    public PaymentPasswordDialog(Context context) {
        super(context, R.style.custom_dialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_password);
        edPassWord = findViewById(R.id.ed_passWord);
        findViewById(R.id.img_shut).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close path, the back key included, because cancel() ends in dismiss().
        KeyBoardUtils.closeKeyboard(getContext(),edPassWord);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setTextChangedListener(SeparatedEditText.TextChangedListener listener){
        edPassWord.setTextChangedListener(listener);
    }
}
