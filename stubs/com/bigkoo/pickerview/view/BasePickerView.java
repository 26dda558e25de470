// Stand-in for Android-PickerView 4.x BasePickerView: the picker wheels shown in a dialog with 取消 / 确定.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Each show adds fresh NumberPicker wheels to a new plain layout. Only 确定 calls onConfirm, which
 * gets that layout as its view.
 */
public abstract class BasePickerView {
    protected final Context context;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    protected abstract void fillWheels(LinearLayout root);

    protected abstract void onConfirm(View v);

    protected NumberPicker addWheel(LinearLayout root) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    public void show() {
        final LinearLayout root = new LinearLayout(context);
        fillWheels(root);
        new AlertDialog.Builder(context).setView(root).setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> onConfirm(root)).show();
    }
}
