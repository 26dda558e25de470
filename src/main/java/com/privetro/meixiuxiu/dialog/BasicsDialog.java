/*
 * Builds a general-purpose message dialog with an optional title, a content text and up to two
 * buttons, each shown once a setter touches it. The MyBaseDialog constructor has already inflated
 * the layout, so the fields here are looked up right after super. Callers fill the title and
 * content through setData, setContent or setSpanContent, then configure the left (cancel) and
 * right (confirm) buttons. Each button setter also reveals the button row and the horizontal
 * divider, and shows the vertical divider once both buttons carry text.
 */
package com.privetro.meixiuxiu.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.meixiuxiu.R;
import com.blankj.utilcode.util.SpanUtils;

/**
 * 通用
 */

public class BasicsDialog extends MyBaseDialog {

    TextView tvDialogTitle;
    TextView tvDialogContent;
    TextView btnDialogCancel;
    TextView btnDialogConfirm;
    View lineHorizontalV;
    View lineVerticalV;
    LinearLayout buttonLly;

    public BasicsDialog(Context context) {
        // super sets the content view from getLayoutResID, which is why the findViewById calls
        // below find the dialog_basics views; the theme passed is the same one the one-argument
        // MyBaseDialog constructor would use.
        super(context, R.style.TranslucentFloatDialogStyle);

        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvDialogContent = (TextView) findViewById(R.id.tv_dialog_content);
        btnDialogCancel = (TextView) findViewById(R.id.btn_dialog_cancel);
        btnDialogConfirm = (TextView) findViewById(R.id.btn_dialog_confirm);
        lineHorizontalV = findViewById(R.id.line_horizontal_v);
        lineVerticalV = findViewById(R.id.line_vertical_v);
        buttonLly = (LinearLayout)findViewById(R.id.button_lly);

    }

    /**
     * Reveals the title and uses a 13sp body, smaller than the 15sp that setContent uses for a
     * message without a title.
     */
    public void setData(CharSequence title, CharSequence message){
        tvDialogTitle.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(title);

        tvDialogContent.setTextSize(13f);
        tvDialogContent.setText(message);
    }

    /**
     * Does not touch the title's visibility, so on a fresh dialog the layout alone decides whether
     * the title shows.
     */
    public void setContent(CharSequence message){
        tvDialogContent.setTextSize(15f);
        tvDialogContent.setText(message);
    }

    /**
     * SpanUtils styles the segment appended just before a setter, so span1 applies to msg2, which
     * appendLine ends with a line break. msg1 and msg3 stay plain, and create() writes the result
     * into tvDialogContent.
     */
    public void setSpanContent(CharSequence msg1,CharSequence msg2,CharSequence msg3,ClickableSpan span1){

        SpanUtils.with(tvDialogContent).append(msg1).appendLine(msg2).setClickSpan(span1).append(msg3).create();

    }
    /**
     * Like every button setter here, it only ever makes views visible and never hides them. The
     * vertical divider shows only if the confirm button already has text. When the right button is
     * set later, the right setter makes the same check in reverse, so the calling order does not
     * matter as long as both buttons get text.
     */
    public void setLeftText(String msg) {
        btnDialogCancel.setVisibility(View.VISIBLE);
        btnDialogCancel.setText(msg);
        buttonLly.setVisibility(View.VISIBLE);
        lineHorizontalV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnDialogConfirm.getText())) {
            lineVerticalV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets no text, so the cancel button keeps whatever text the layout gives it, and a later
     * right-button setter uses that text to decide on the vertical divider.
     */
    public void setLeftOnClick(View.OnClickListener clickListener) {
        btnDialogCancel.setVisibility(View.VISIBLE);
        btnDialogCancel.setOnClickListener(clickListener);
        buttonLly.setVisibility(View.VISIBLE);
        lineHorizontalV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnDialogConfirm.getText())) {
            lineVerticalV.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButton(String msg, View.OnClickListener clickListener) {
        btnDialogCancel.setVisibility(View.VISIBLE);
        btnDialogCancel.setText(msg);
        btnDialogCancel.setOnClickListener(clickListener);
        buttonLly.setVisibility(View.VISIBLE);
        lineHorizontalV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnDialogConfirm.getText())) {
            lineVerticalV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * color is a resolved color value passed straight to setTextColor, not a resource id.
     */
    public void setLeftColorButton(int color,String msg, View.OnClickListener clickListener) {
        btnDialogCancel.setVisibility(View.VISIBLE);
        btnDialogCancel.setText(msg);
        btnDialogCancel.setTextColor(color);
        btnDialogCancel.setOnClickListener(clickListener);
        buttonLly.setVisibility(View.VISIBLE);
        lineHorizontalV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnDialogConfirm.getText())) {
            lineVerticalV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of setLeftText: here the vertical divider depends on the cancel button already having
     * text.
     */
    public void setRightText(String msg) {
        btnDialogConfirm.setVisibility(View.VISIBLE);
        btnDialogConfirm.setText(msg);
        buttonLly.setVisibility(View.VISIBLE);
        lineHorizontalV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnDialogCancel.getText())) {
            lineVerticalV.setVisibility(View.VISIBLE);
        }
    }

    public void setRightOnClick(View.OnClickListener clickListener) {
        btnDialogConfirm.setVisibility(View.VISIBLE);
        btnDialogConfirm.setOnClickListener(clickListener);
        buttonLly.setVisibility(View.VISIBLE);
        lineHorizontalV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnDialogCancel.getText())) {
            lineVerticalV.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButton(String msg, View.OnClickListener clickListener) {
        btnDialogConfirm.setVisibility(View.VISIBLE);
        btnDialogConfirm.setText(msg);
        btnDialogConfirm.setOnClickListener(clickListener);
        buttonLly.setVisibility(View.VISIBLE);
        lineHorizontalV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnDialogCancel.getText())) {
            lineVerticalV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the MyBaseDialog constructor before this class's fields are assigned, so it must
     * return a constant.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.dialog_basics;
    }
}
