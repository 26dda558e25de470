/*
 * Shows a centred two-button dialog at 80% of screen width for confirming or declining. The choice
 * goes to a listener passed to the constructor. Back presses and outside taps cannot close it, so
 * it ends through one of its two buttons. Each button dismisses first and then calls the listener,
 * if one was given.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.privetro.meixiuxiu.R;
import com.blankj.utilcode.util.ScreenUtils;

public class UnBindWXDialog extends BaseDialog {


    private Context context;
    private static UnBindWXDialog mDialog;

    /**
     * Set from the constructor; it may be null, in which case the buttons only dismiss.
     */
    private OnDialogListener mOnDialogListener;

    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    public UnBindWXDialog(Context context, OnDialogListener onDialogListener) {
        super(context);

        this.context = context;
        this.mOnDialogListener = onDialogListener;

        setCanceledOnTouchOutside(false);//点击周围不可取消
        setCancelable(false);
    }

    @Override
    public View getContentView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.dialog_unbindwx, null, false);
        return view;
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams lp) {
        int width = ScreenUtils.getScreenWidth();
        lp.gravity = Gravity.CENTER;
        // For example, a 720 px wide screen gives a 576 px wide dialog.
        lp.width = (int) (width * 0.80);
        return lp;
    }

    @Override
    protected void initView(View view) {
        setButton(view);
    }

    public void setButton(View view) {
        View btnPassive = view.findViewById(R.id.btnPassive);
        View btnCancel = view.findViewById(R.id.btnCancel);

        // The view with id btnPassive maps to onCancel, and btnCancel below maps to onConfirm.
        btnPassive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // A null listener is allowed; the dialog just closes.
                if (mOnDialogListener != null)
                    mOnDialogListener.onCancel();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnDialogListener != null)
                    mOnDialogListener.onConfirm();
            }
        });

    }

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }


}
