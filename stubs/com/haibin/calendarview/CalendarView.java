// Stand-in for CalendarView (com.haibin:calendarview): one month grid starting today's month, marked (scheme) days,
// month paging with a change listener, day taps offered to the intercept listener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final java.util.Calendar mToday = java.util.Calendar.getInstance();
    private final java.util.Calendar mMonth = java.util.Calendar.getInstance();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private Calendar mSelected;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonth.set(java.util.Calendar.DAY_OF_MONTH, 1);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCurYear() { return mToday.get(java.util.Calendar.YEAR); }

    public int getCurMonth() { return mToday.get(java.util.Calendar.MONTH) + 1; }

    /**
     * Does nothing, as this stub has no year picker to close.
     */
    public void closeYearSelectLayout() {
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemes = schemeDates;
        invalidate();
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) { mInterceptListener = l; }

    public void setOnMonthChangeListener(OnMonthChangeListener l) { mMonthListener = l; }

    /**
     * smoothScroll is ignored: the month changes at once with no paging animation.
     */
    public void scrollToNext(boolean smoothScroll) { scrollMonth(1); }

    public void scrollToPre(boolean smoothScroll) { scrollMonth(-1); }

    private void scrollMonth(int delta) {
        mMonth.add(java.util.Calendar.MONTH, delta);
        invalidate();
        if (mMonthListener != null) mMonthListener.onMonthChange(mMonth.get(java.util.Calendar.YEAR), mMonth.get(java.util.Calendar.MONTH) + 1);
    }

    private Calendar day(int d) {
        Calendar c = new Calendar();
        c.setYear(mMonth.get(java.util.Calendar.YEAR));
        c.setMonth(mMonth.get(java.util.Calendar.MONTH) + 1);
        c.setDay(d);
        return c;
    }

    private int firstColumn() { return mMonth.get(java.util.Calendar.DAY_OF_WEEK) - 1; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, resolveSize((int) (7 * 48 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    // 第一行是星期，下面最多 6 行日期；标记日画实心圆，今天用主题色字
    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = getHeight() / 7f, r = Math.min(cw, ch) * 0.4f;
        for (int i = 0; i < 7; i++) {
            mPaint.setColor(0xff999999);
            canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 + mPaint.getTextSize() / 3, mPaint);
        }
        String today = day(mToday.get(java.util.Calendar.DAY_OF_MONTH)).toString();
        // Only the shown month's days are drawn; the cells before and after stay blank, where the
        // library shows neighbouring months' days by default.
        for (int d = 1; d <= mMonth.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            int cell = firstColumn() + d - 1;
            float x = cw * (cell % 7) + cw / 2, y = ch * (cell / 7 + 1) + ch / 2;
            String key = day(d).toString();
            Calendar scheme = mSchemes.get(key);
            boolean marked = scheme != null && scheme.getScheme() != null && !scheme.getScheme().isEmpty();
            if (marked || mSelected != null && key.equals(mSelected.toString())) {
                mPaint.setColor(marked ? scheme.getSchemeColor() : 0xffdddddd);
                canvas.drawCircle(x, y, r, mPaint);
            }
            mPaint.setColor(marked ? 0xffffffff : key.equals(today) ? 0xffe8758d : 0xff333333);
            canvas.drawText(String.valueOf(d), x, y + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a tap's ACTION_UP is acted on; there is no swipe between months as in the library's
        // pager.
        if (e.getActionMasked() != MotionEvent.ACTION_UP) return true;
        int row = (int) (e.getY() / (getHeight() / 7f)), col = (int) (e.getX() / (getWidth() / 7f));
        int d = (row - 1) * 7 + col - firstColumn() + 1;
        if (row < 1 || d < 1 || d > mMonth.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) return true;
        Calendar c = day(d);
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(c)) {
            mInterceptListener.onCalendarInterceptClick(c, true);
        } else {
            // Selecting only repaints; no select listener is told, unlike the library.
            mSelected = c;
            invalidate();
        }
        return true;
    }
}
