// Stand-in for MPAndroidChart 3.x AxisBase.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public int mGridColor = 0xffdddddd, mAxisLineColor = 0xff999999, mLabelCount = 6;
    public boolean mForceLabels;
    public Float mAxisMinimum;
    private IAxisValueFormatter mFormatter;

    public void setGridColor(int color) { mGridColor = color; }

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public float getAxisMinimum() { return mAxisMinimum == null ? 0 : mAxisMinimum; }

    public void setAxisMinimum(float min) { mAxisMinimum = min; }

    /**
     * Gives null when no formatter was set, where MPAndroidChart hands back a default formatter
     * instead.
     */
    public IAxisValueFormatter getValueFormatter() { return mFormatter; }

    public void setValueFormatter(IAxisValueFormatter f) { mFormatter = f; }

    public String format(float value) {
        return mFormatter != null ? mFormatter.getFormattedValue(value, this) : String.valueOf(Math.round(value * 100) / 100f);
    }
}
