// Stand-in for MPAndroidChart 3.x LineChart: draws axes, grid, labels, the filled line with its circles and values.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    /**
     * The description and legend only hold their settings here; onDraw never draws either, while
     * MPAndroidChart draws both by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private float mExtraTop, mExtraBottom, mPhase = 1;
    private boolean mDragEnabled = true, mDragDeceleration = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public LineData getData() { return mData; }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public String getNoDataText() { return mNoDataText; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public float getExtraTopOffset() { return mExtraTop; }

    public void setExtraTopOffset(float offset) { mExtraTop = offset; }

    public float getExtraBottomOffset() { return mExtraBottom; }

    public void setExtraBottomOffset(float offset) { mExtraBottom = offset; }

    public boolean isDragEnabled() { return mDragEnabled; }

    /**
     * The drag flags are only stored: this view handles no touch at all, so unlike MPAndroidChart
     * it never pans.
     */
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public boolean isDragDecelerationEnabled() { return mDragDeceleration; }

    public void setDragDecelerationEnabled(boolean enabled) { mDragDeceleration = enabled; }

    // 不支持缩放，开关只接受
    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0, 1).setDuration(durationMillis);
        a.addUpdateListener(v -> {
            mPhase = (float) v.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    private static String text(float v) { return v == (int) v ? String.valueOf((int) v) : String.valueOf(v); }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextSize(dp(10));
        if (mData == null || mData.dataSets.isEmpty()) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(0xfff7bd33);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.dataSets) {
            for (Entry e : set.mEntries) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // Only the left axis minimum is applied, and the range otherwise spans exactly the data,
        // without the 10% top and bottom space MPAndroidChart adds by default.
        if (mAxisLeft.mAxisMinimum != null) yMin = mAxisLeft.mAxisMinimum;
        if (yMax <= yMin) yMax = yMin + 1;
        if (xMax <= xMin) xMax = xMin + 1;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        // The right axis only reserves a margin here; its labels, grid and line are never drawn,
        // while MPAndroidChart draws them by default.
        float l = mAxisLeft.isEnabled() ? dp(36) : dp(10), r = getWidth() - (mAxisRight.isEnabled() ? dp(36) : dp(10));
        float t = dp(10 + mExtraTop) + (bottom ? 0 : dp(16)), b = getHeight() - dp(10 + mExtraBottom) - (bottom ? dp(16) : 0);
        // y 轴网格与刻度
        YAxis y = mAxisLeft;
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // Labels always fall on mLabelCount even steps from min to max, whatever mForceLabels
        // says, where MPAndroidChart without force rounds them to readable intervals.
        for (int i = 0; y.isEnabled() && i < y.mLabelCount; i++) {
            float v = yMin + (yMax - yMin) * i / Math.max(1, y.mLabelCount - 1), py = b - (v - yMin) / (yMax - yMin) * (b - t);
            mPaint.setColor(y.mGridColor);
            canvas.drawLine(l, py, r, py, mPaint);
            mPaint.setColor(y.getTextColor());
            canvas.drawText(y.format(v), l - dp(4), py + dp(3), mPaint);
        }
        // x 轴网格与刻度
        AxisBase x = mXAxis;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; x.isEnabled() && i < x.mLabelCount; i++) {
            float v = xMin + (xMax - xMin) * i / Math.max(1, x.mLabelCount - 1), px = l + (v - xMin) / (xMax - xMin) * (r - l);
            mPaint.setColor(x.mGridColor);
            canvas.drawLine(px, t, px, b, mPaint);
            mPaint.setColor(x.getTextColor());
            canvas.drawText(x.format(v), px, bottom ? b + dp(14) : t - dp(6), mPaint);
        }
        mPaint.setColor(x.mAxisLineColor);
        canvas.drawLine(l, bottom ? b : t, r, bottom ? b : t, mPaint);
        mPaint.setColor(y.mAxisLineColor);
        canvas.drawLine(l, t, l, b, mPaint);
        // 数据线：按动画进度画到 xLimit
        float xLimit = xMin + (xMax - xMin) * mPhase;
        for (LineDataSet set : mData.dataSets) {
            Path line = new Path();
            float firstX = 0, lastX = 0;
            for (Entry e : set.mEntries) {
                if (e.getX() > xLimit) break;
                float px = l + (e.getX() - xMin) / (xMax - xMin) * (r - l), py = b - (e.getY() - yMin) / (yMax - yMin) * (b - t);
                if (line.isEmpty()) line.moveTo(firstX = px, py);
                else line.lineTo(px, py);
                lastX = px;
            }
            if (line.isEmpty()) continue;
            if (set.mDrawFilled) {
                Path fill = new Path(line);
                fill.lineTo(lastX, b);
                fill.lineTo(firstX, b);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.mEntries) {
                if (e.getX() > xLimit) break;
                float px = l + (e.getX() - xMin) / (xMax - xMin) * (r - l), py = b - (e.getY() - yMin) / (yMax - yMin) * (b - t);
                mPaint.setColor(set.mCircleColor);
                canvas.drawCircle(px, py, dp(4), mPaint);
                mPaint.setColor(set.getCircleColorHole());
                canvas.drawCircle(px, py, dp(2), mPaint);
                mPaint.setColor(set.getValueTextColor());
                canvas.drawText(text(e.getY()), px, py - dp(6), mPaint);
            }
        }
    }
}
