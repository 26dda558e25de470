// Stand-in for Android-PickerView 4.x OptionsPickerView: up to three linked wheels of items (shown by toString).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Wheels show items through String.valueOf, unlike the library, which shows getPickerViewText for
 * IPickerViewData items. Changing a wheel refills every later wheel from the earlier choices. A
 * level with no list is hidden and reports index 0, and an empty list shows one blank entry.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    private int value(int level) {
        return wheels[level].getVisibility() == View.VISIBLE ? wheels[level].getValue() : 0;
    }

    // 从 level 列起按前面的选择重填
    private void refill(int level) {
        for (int i = level; i < 3; i++) {
            List<?> items = i == 0 ? items1 : i == 1 ? (items2 == null || value(0) >= items2.size() ? null : items2.get(value(0)))
                    : (items3 == null || value(0) >= items3.size() || value(1) >= items3.get(value(0)).size() ? null : items3.get(value(0)).get(value(1)));
            String[] names = new String[items == null || items.isEmpty() ? 1 : items.size()];
            for (int j = 0; j < names.length; j++) names[j] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(j));
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(names.length - 1);
            wheels[i].setDisplayedValues(names);
            wheels[i].setVisibility(items == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void fillWheels(LinearLayout root) {
        for (int i = 0; i < 3; i++) {
            final int next = i + 1;
            wheels[i] = addWheel(root);
            wheels[i].setOnValueChangedListener((p, old, now) -> refill(next));
        }
        refill(0);
    }

    @Override
    protected void onConfirm(View v) {
        listener.onOptionsSelect(value(0), value(1), value(2), v);
    }
}
