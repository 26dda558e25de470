/*
 * Shows a centered notice, which the user cannot cancel, saying payment is not available in the
 * app. The message ends with a contact id that the user can tap to copy to the clipboard.
 * dialogShow builds the dialog with that id and keeps the newest instance in a static field for
 * onDismiss. setButton wires the close button and builds the message as a SpannableStringBuilder
 * with a ClickableSpan over the id.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.meixiuxiu.R;

public class HintWXDialog extends BaseDialog {

    private OnDialogListener mOnDialogListener;
    private Context context;
    private static HintWXDialog mDialog;
    /**
     * Appended to the end of the message as its clickable tail, and copied to the clipboard on
     * tap.
     */
    private String wechatId;

    private void setOnDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    private HintWXDialog(Context context,String wechatId) {
        super(context);
        this.context = context;
        this.wechatId =wechatId;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_hint_wx_layout, null, false);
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

    public void setButton(View view) {

        TextView btnPassiveTC = (TextView) view.findViewById(R.id.btnPassive);
        TextView tv_contentTC = (TextView) view.findViewById(R.id.tv_content);

        btnPassiveTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tapping the span copies wechatId as plain clipboard text and shows a long toast.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText(wechatId);
                Toast.makeText(context,"复制成功",Toast.LENGTH_LONG).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the id in a fixed blue without the default link underline.
                ds.setColor(Color.parseColor("#0075FF"));
                ds.setUnderlineText(false);
            }
        };
        // The prefix is fixed text, and the span offset below depends on its length. Any edit that
        // changes this prefix from 31 characters moves the span off the id.
        String content1 = "当前暂时没开通支付功能，请到美秀秀小程序购买，详情请联系客服："+wechatId;
        //内容String
        SpannableStringBuilder tv_Content1 = new SpannableStringBuilder();
        tv_Content1.append(content1);
        // the clickable part starts right after the fixed prefix (31 characters)
        tv_Content1.setSpan(clickableSpan, 31, content1.length(), 0);

        tv_contentTC.setText(tv_Content1);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so the
        // copy action would never fire.
        tv_contentTC.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnDialogListener {
        void onConfirm(Bitmap bitmap);

        void onCancel();
    }

    public static HintWXDialog dialogShow(Context context,String wechatId) {

        mDialog = new HintWXDialog(context,wechatId);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    public static void onDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
