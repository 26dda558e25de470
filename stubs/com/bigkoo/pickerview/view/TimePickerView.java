// Stand-in for Android-PickerView 4.x TimePickerView: wheels for the date/time fields chosen by setType.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The picker opens on the current time, pulled into the start to end range. A year or month change
 * first parks the day on the 1st, sets the field, then restores the day capped to that month, so
 * the 31st moved into a 30-day month becomes the 30th. Confirm clamps to the range again.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start, end;
    private Calendar cal;
    private NumberPicker days;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar start, Calendar end) {
        super(context);
        this.listener = listener;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    private void clamp() {
        if (start != null && cal.before(start)) cal = (Calendar) start.clone();
        if (end != null && cal.after(end)) cal = (Calendar) end.clone();
    }

    @Override
    protected void fillWheels(LinearLayout root) {
        cal = Calendar.getInstance();
        clamp();
        days = null;
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            final int field = FIELDS[i], off = field == Calendar.MONTH ? 1 : 0;
            NumberPicker wheel = addWheel(root);
            wheel.setMinValue(i == 0 ? (start == null ? 1900 : start.get(Calendar.YEAR)) : i < 3 ? 1 : 0);
            wheel.setMaxValue(new int[]{end == null ? 2100 : end.get(Calendar.YEAR), 12, cal.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59}[i]);
            wheel.setValue(cal.get(field) + off);
            if (field == Calendar.DAY_OF_MONTH) days = wheel;
            wheel.setOnValueChangedListener((p, old, now) -> {
                // 先退到 1 号再改年月，避免 31 号滚到下个月
                int d = field == Calendar.DAY_OF_MONTH ? now : cal.get(Calendar.DAY_OF_MONTH);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                if (field != Calendar.DAY_OF_MONTH) cal.set(field, now - off);
                cal.set(Calendar.DAY_OF_MONTH, Math.min(d, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (days != null) {
                    days.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    days.setValue(cal.get(Calendar.DAY_OF_MONTH));
                }
            });
        }
    }

    @Override
    protected void onConfirm(View v) {
        clamp();
        listener.onTimeSelect(cal.getTime(), v);
    }
}
