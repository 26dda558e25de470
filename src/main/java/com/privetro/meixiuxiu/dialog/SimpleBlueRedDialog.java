/*
 * Builds a centred prompt dialog with a title, a plain or HTML body and one or two buttons, all
 * taken from a SimpleDialogContent. Callers fill a Builder, call build(), and pass the content
 * plus an optional OnDialogListener to dialogShow, which shows at once, or getSimpleDialog, which
 * leaves showing to the caller. When BaseDialog calls initView, the title, body and buttons are
 * filled from that content, so it and the listener must be set before then. The static mDialog
 * tracks the most recently created dialog so onDismiss can close it from anywhere, and
 * onDetachedFromWindow releases it.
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

/**
 * @class: 简单提示对话框
 */
public class SimpleBlueRedDialog extends BaseDialog {

    /**
     * Read by every initView helper without a null check, so it must be set before the view is
     * built.
     */
    private SimpleDialogContent mSimpleDialogContent;
    /**
     * Most recent dialog from dialogShow or getSimpleDialog; each later factory call overwrites
     * it, so onDismiss reaches only the latest one.
     */
    private static SimpleBlueRedDialog mDialog;
    /**
     * Both buttons stay null until setButton has run, and that null is what the button getters
     * return before then.
     */
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Checked once in setButton; setting it after the view is built leaves the click handlers
     * already installed unchanged.
     */
    private OnDialogListener mOnDialogListener;

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    /**
     * Used by both factory methods; dialogs made through the themed constructor below are never
     * stored in mDialog.
     */
    protected SimpleBlueRedDialog(Context context) {
        super(context);
    }

    public SimpleBlueRedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the window is gone, stop holding this dialog and its context.
        if (mDialog == this) {
            mDialog = null;
        }
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_simple_blue_red, null, false);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams(WindowManager.LayoutParams params) {
        // 设置居中显示，宽度自适应
        params.gravity = Gravity.CENTER;
        // Width follows the layout, and the height is left as passed in.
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
        // An empty title hides the view entirely rather than leaving a blank row.
        if (StringUtils.INSTANCE.isEmpty(mSimpleDialogContent.title)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(mSimpleDialogContent.title);
        }
    }

    public void setContent(View view) {
        TextView tv = view.findViewById(R.id.tvDialogContent);
        // 0 equals Gravity.NO_GRAVITY, which here means keep the gravity declared in the layout.
        if (mSimpleDialogContent.gravity != 0) {
            tv.setGravity(mSimpleDialogContent.gravity);
        }
        if (mSimpleDialogContent.isContentHtml) {
            // API 24 added the flag-taking overload and deprecated the single-argument one, so
            // older devices take the else branch; legacy mode matches the older call's parsing.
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
        // singleBtn wins over leftBtn and rightBtn: when it is set the left button is hidden and
        // the right one shows it, e.g. leftBtn "No", rightBtn "Yes", singleBtn "OK" shows just
        // "OK". Without it, each label replaces the layout's default text only when non-empty.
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
        // With a listener, cancel dismisses before onCancel while confirm calls onConfirm before
        // dismissing, so onConfirm runs while the dialog is still showing; without one, both
        // buttons only dismiss.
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
     * A click listener set on the returned view replaces the one setButton installed.
     */
    public TextView getRightButton(){
        return mTvRight;
    }

    public TextView getLeftButton(){
        return mTvLeft;
    }

    /**
     * Stores the reference without copying, so later setter calls on it change what is shown only
     * if made before initView reads it.
     */
    public void setSimpleDialogContent(SimpleDialogContent simpleDialogContent) {
        this.mSimpleDialogContent = simpleDialogContent;
    }

    /**
     * Mutable collector for the content fields. Each setter returns the builder for chaining;
     * cancelable starts true and a gravity of 0 keeps the layout's gravity.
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
         * Copies the current values, so later changes to the builder do not reach content already
         * built.
         */
        public SimpleDialogContent build() {
            return new SimpleDialogContent(this);
        }
    }

    /**
     * The enclosing dialog reads its private fields directly; cancelable is applied only by
     * dialogShow.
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
     * Creates the dialog, stores it in mDialog and shows it, then applies cancelable to both
     * outside touches and the back key; with the default true, either one closes it.
     */
    public static SimpleBlueRedDialog dialogShow(Context context, SimpleDialogContent simpleDialogContent, OnDialogListener onDialogListener) {

        mDialog = new SimpleBlueRedDialog(context);
        mDialog.setSimpleDialogContent(simpleDialogContent);
        mDialog.setOnDialogListener(onDialogListener);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(simpleDialogContent.cancelable);
        mDialog.setCancelable(simpleDialogContent.cancelable);
        return mDialog;
    }

    /**
     * Same setup without show(). The content's cancelable flag is not applied here, so the dialog
     * keeps whatever BaseDialog set until the caller changes it.
     */
    public static SimpleBlueRedDialog getSimpleDialog(Context context, SimpleDialogContent simpleDialogContent, OnDialogListener onDialogListener) {
        mDialog = new SimpleBlueRedDialog(context);
        mDialog.setSimpleDialogContent(simpleDialogContent);
        mDialog.setOnDialogListener(onDialogListener);
        return mDialog;
    }

    /**
     * Static, so any code can close the latest factory-made dialog; does nothing when none is
     * stored or it is not showing.
     */
    public static void onDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * Invoked only from the two buttons; closing by back key or outside touch calls neither
     * method.
     */
    public interface OnDialogListener {
        void onCancel();

        void onConfirm();
    }
}
