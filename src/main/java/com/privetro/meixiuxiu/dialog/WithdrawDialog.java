/*
 * Shows a single-button prompt whose text and button label depend on an int type; the button
 * reports confirmation to a listener and then closes the dialog. The constructor is private, so
 * dialogShow is the way to build one. dialogShow stores the instance statically so onDismiss can
 * close the latest one. Back presses and outside taps are ignored, leaving the button or onDismiss
 * as the ways out.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;

public class WithdrawDialog extends BaseDialog {


    private Context context;
    private static WithdrawDialog mDialog;

    private OnDialogListener mOnDialogListener;
    /**
     * Selects the message: 1 gives the share-before-withdraw text, and any other value gives the
     * upgrade text.
     */
    private int type;
    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    private WithdrawDialog(Context context,OnDialogListener onDialogListener,int type) {
        super(context);
        this.context = context;
        this.type=type;
        this.mOnDialogListener = onDialogListener;
    }

    @Override
    public View getContentView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.dialog_withdraw, null, false);
        return view;
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        // WRAP_CONTENT width makes the window match the layout's own width.
        lp.width = (int) (LinearLayout.LayoutParams.WRAP_CONTENT);

        return lp;
    }

    @Override
    protected void initView(View view) {
        setButton(view);
    }

    public void setButton(View view) {
        TextView btnPassive = (TextView) view.findViewById(R.id.btnPassive);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // For example, type 1 shows the share prompt with its matching label, while 0 and 2 both
        // fall to the else branch.
        if(type==1){
            tvContent.setText("每次提现钱需要分享美秀秀到微信朋友圈，分享成功方可提现。");
            btnPassive.setText("去分享");
        }else{
            tvContent.setText("开通高级服务商，即可提取收益。");
            btnPassive.setText("升级服务商");
        }
        btnPassive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so dialogShow has to be given a listener.
                mOnDialogListener.onConfirm();
                dismiss();
            }
        });

    }

    public static WithdrawDialog dialogShow(Context context,OnDialogListener onDialogListener,int type) {

        mDialog = new WithdrawDialog(context,onDialogListener,type);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        return mDialog;
    }

    public static void onDismiss() {
        // Has no effect when nothing was shown or the latest dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface OnDialogListener {
        void onConfirm();
    }

}
