// Stand-in for MPAndroidChart 3.x LineDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public final List<Entry> mEntries;
    public int mCircleColor = 0xff8ceaff;
    public boolean mDrawFilled;
    private int mColor = 0xff8ceaff, mCircleHoleColor = 0xffffffff, mFillColor = 0xff8ceaff, mValueTextColor = 0xff000000;

    public LineDataSet(List<Entry> yVals, String label) {
        // The label is dropped, as this stub keeps no legend.
        mEntries = yVals;
    }

    public void setCircleColor(int color) { mCircleColor = color; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    public int getCircleColorHole() { return mCircleHoleColor; }

    public void setCircleColorHole(int color) { mCircleHoleColor = color; }

    public int getColor() { return mColor; }

    public void setColor(int color) { mColor = color; }

    public int getFillColor() { return mFillColor; }

    public void setFillColor(int color) { mFillColor = color; }

    public int getValueTextColor() { return mValueTextColor; }

    public void setValueTextColor(int color) { mValueTextColor = color; }
}
