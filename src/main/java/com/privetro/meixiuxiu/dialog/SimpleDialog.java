/*
 * Generic centred prompt dialog that matches SimpleBlueRedDialog apart from its dialog_simple
 * layout and the lack of an onDetachedFromWindow override. A Builder produces a
 * SimpleDialogContent, a factory method attaches it and an optional listener to a new dialog, and
 * initView later turns those values into title, body and button state. The factories record each
 * new dialog in a static field that the static onDismiss acts on.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;
import com.privetro.meixiuxiu.utils.StringUtils;

public class SimpleDialog extends BaseDialog {

    /**
     * Must be supplied before BaseDialog builds the view, because setTitle, setContent and
     * setButton each dereference it.
     */
    private SimpleDialogContent mSimpleDialogContent;
    /**
     * Nothing clears this field when the dialog closes. It keeps pointing at the last factory-made
     * dialog, and its context, until the next factory call replaces it.
     */
    private static SimpleDialog mDialog;
    /**
     * Populated by setButton; until then the button getters return null.
     */
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Sampled once when setButton runs to choose between the listener-calling handlers and the
     * plain dismiss handlers.
     */
    private OnDialogListener mOnDialogListener;

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    protected SimpleDialog(Context context) {
        super(context);
    }

    /**
     * Lets a caller pick a theme; instances made this way are not recorded in mDialog, so
     * onDismiss cannot reach them.
     */
    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_simple, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        // 设置居中显示，宽度自适应
        params.gravity = Gravity.CENTER;
        // WRAP_CONTENT lets the layout's own width decide how wide the dialog appears.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    @Override
    protected void initView(View view) {
        setTitle(view);
        setContent(view);
        setButton(view);
    }

    public void setTitle(View view) {
        TextView tv = view.findViewById(R.id.tvDialogTitle);
        // GONE removes the title from the layout rather than leaving an empty gap.
        if (StringUtils.INSTANCE.isEmpty(mSimpleDialogContent.title)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(mSimpleDialogContent.title);
        }
    }

    public void setContent(View view) {
        TextView tv = view.findViewById(R.id.tvDialogContent);
        // A gravity of 0 is treated as unset, and the layout's own gravity stays.
        if (mSimpleDialogContent.gravity != 0) {
            tv.setGravity(mSimpleDialogContent.gravity);
        }
        if (mSimpleDialogContent.isContentHtml) {
            // Build.VERSION_CODES.N is API 24, the first level with the flag argument; below it
            // the one-argument form is the only option.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml(mSimpleDialogContent.content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv.setText(Html.fromHtml(mSimpleDialogContent.content));
            }
        } else {
            tv.setText(mSimpleDialogContent.content);
        }
    }

    public void setButton(View view) {
        mTvLeft = view.findViewById(R.id.btnPassive);
        mTvRight = view.findViewById(R.id.btnPositive);
        // Example: title "Tip" and rightBtn "Delete" with no singleBtn give two buttons, the left
        // keeping its layout text and the right showing "Delete". Setting singleBtn "Got it"
        // instead hides the left button whatever leftBtn holds.
        if (StringUtils.INSTANCE.isEmpty(mSimpleDialogContent.singleBtn)) {
            if (!StringUtils.INSTANCE.isEmpty(mSimpleDialogContent.leftBtn)) {
                mTvLeft.setText(mSimpleDialogContent.leftBtn);
            }
            if (!StringUtils.INSTANCE.isEmpty(mSimpleDialogContent.rightBtn)) {
                mTvRight.setText(mSimpleDialogContent.rightBtn);
            }
        } else {
            mTvLeft.setVisibility(View.GONE);
            mTvRight.setText(mSimpleDialogContent.singleBtn);
        }
        // The order differs per button: onCancel fires after dismiss and onConfirm before it, so a
        // confirm handler that opens another dialog does so while this one is still open.
        if (mOnDialogListener != null) {
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mOnDialogListener.onCancel();
                }
            });
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDialogListener.onConfirm();
                    dismiss();
                }
            });
        } else {
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * A click listener set on either returned view replaces the handler setButton attached.
     */
    public TextView getRightButton(){
        return mTvRight;
    }

    public TextView getLeftButton(){
        return mTvLeft;
    }

    /**
     * Keeps the reference as given; it is read when initView runs.
     */
    public void setSimpleDialogContent(SimpleDialogContent simpleDialogContent) {
        this.mSimpleDialogContent = simpleDialogContent;
    }

    /**
     * Defaults are cancelable true, isContentHtml false, gravity 0 and every text null.
     */
    public static class Builder {
        private String title;
        private String content;
        private String leftBtn;
        private String rightBtn;
        private String singleBtn;
        private boolean cancelable = true;
        private boolean isContentHtml;
        private int gravity;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftBtn(String leftBtn) {
            this.leftBtn = leftBtn;
            return this;
        }

        public Builder setRightBtn(String rightBtn) {
            this.rightBtn = rightBtn;
            return this;
        }

        public Builder setSingleBtn(String singleBtn) {
            this.singleBtn = singleBtn;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentHtml(boolean contentHtml) {
            isContentHtml = contentHtml;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Snapshot of the builder's fields at call time; the builder can be reused to build other
         * content.
         */
        public SimpleDialogContent build() {
            return new SimpleDialogContent(this);
        }
    }

    /**
     * The enclosing dialog reads its private fields directly; the getters and setters serve other
     * callers.
     */
    public static class SimpleDialogContent {
        private String title;
        private String content;
        private String leftBtn;
        private String rightBtn;
        private String singleBtn;
        private boolean cancelable = true;
        private boolean isContentHtml;
        private int gravity;

        public SimpleDialogContent(Builder builder) {
            this.title = builder.title;
            this.content = builder.content;
            this.leftBtn = builder.leftBtn;
            this.rightBtn = builder.rightBtn;
            this.singleBtn = builder.singleBtn;
            this.cancelable = builder.cancelable;
            this.isContentHtml = builder.isContentHtml;
            this.gravity = builder.gravity;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLeftBtn() {
            return leftBtn;
        }

        public void setLeftBtn(String leftBtn) {
            this.leftBtn = leftBtn;
        }

        public String getRightBtn() {
            return rightBtn;
        }

        public void setRightBtn(String rightBtn) {
            this.rightBtn = rightBtn;
        }

        public String getSingleBtn() {
            return singleBtn;
        }

        public void setSingleBtn(String singleBtn) {
            this.singleBtn = singleBtn;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public boolean isContentHtml() {
            return isContentHtml;
        }

        public void setContentHtml(boolean contentHtml) {
            isContentHtml = contentHtml;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    /**
     * Shows the dialog first, then takes the content's cancelable flag for both the back key and
     * outside touches.
     */
    public static SimpleDialog dialogShow(Context context, SimpleDialogContent simpleDialogContent, OnDialogListener onDialogListener) {

        mDialog = new SimpleDialog(context);
        mDialog.setSimpleDialogContent(simpleDialogContent);
        mDialog.setOnDialogListener(onDialogListener);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(simpleDialogContent.cancelable);
        mDialog.setCancelable(simpleDialogContent.cancelable);
        return mDialog;
    }

    /**
     * Returns a dialog that is not yet shown, so the caller must call show(); the content's
     * cancelable flag is not used on this path.
     */
    public static SimpleDialog getSimpleDialog(Context context, SimpleDialogContent simpleDialogContent, OnDialogListener onDialogListener) {
        mDialog = new SimpleDialog(context);
        mDialog.setSimpleDialogContent(simpleDialogContent);
        mDialog.setOnDialogListener(onDialogListener);
        return mDialog;
    }

    /**
     * Acts on whatever mDialog last held; if that dialog has already closed, isShowing is false
     * and nothing happens.
     */
    public static void onDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * Only button clicks reach these callbacks; other ways of closing call neither.
     */
    public interface OnDialogListener {
        void onCancel();

        void onConfirm();
    }
}
