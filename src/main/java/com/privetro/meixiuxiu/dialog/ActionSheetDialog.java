/*
 * Shows a system AlertDialog list anchored to the bottom of the window. addSheetItem colours each
 * label and stores its listener at the same index. show turns the collected labels into the
 * dialog's items. Cancelable and outside-touch stay false unless their setters are called.
 */
package com.privetro.meixiuxiu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表（如选择导航用的地图），点一项后关闭并回调该项的监听
 */
public class ActionSheetDialog {
    private final Context context;
    /**
     * names and listeners grow together, so index i in one matches index i in the other. The click
     * handler looks up the listener by the clicked index.
     */
    private final List<CharSequence> names = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        return this;
    }

    public ActionSheetDialog setCancelable() {
        cancelable = true;
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside() {
        canceledOnTouchOutside = true;
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        SpannableString s = new SpannableString(name);
        // parseColor turns the enum's hex string into a colour, applied across the whole label.
        s.setSpan(new ForegroundColorSpan(Color.parseColor(color.color)), 0, name.length(), 0);
        names.add(s);
        listeners.add(listener);
        return this;
    }

    /** which 为该项在列表中的位置，从 0 开始 */
    public void show() {
        // Each call builds a new dialog from the lists as they are now; with no items added it
        // shows just the cancel button.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(names.toArray(new CharSequence[0]), (d, which) -> listeners.get(which).onClick(which))
                .setNegativeButton("取消", null)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The gravity is set after create, once the window exists, and before show.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public enum SheetItemColor {
        Black("#333333");

        final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
