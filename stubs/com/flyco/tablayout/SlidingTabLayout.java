// Stand-in for FlycoTabLayout SlidingTabLayout (com.flyco.tablayout): a scrollable tab strip bound to a ViewPager,
// titles from the pager adapter, tab and page kept in step both ways.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each pager page gets one text tab titled from the adapter, and tapping a tab moves the pager.
 * Page changes recolor the tabs, scroll the chosen one to the center and redraw a 2 dp bar under
 * its middle half. Calling setViewPager again rebuilds the tabs without adding a second page
 * listener.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECTED = 0xffe8758d, NORMAL = 0xff666666;
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint();
    private int mCurrent;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(-2, -1));
        mPaint.setColor(SELECTED);
    }

    public void setViewPager(final ViewPager vp) {
        PagerAdapter adapter = vp.getAdapter();
        mTabs.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(v -> vp.setCurrentItem(position));
            mTabs.addView(tab, new LinearLayout.LayoutParams(-2, -1, 1));
        }
        vp.removeOnPageChangeListener(mPageListener);
        vp.addOnPageChangeListener(mPageListener);
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        mCurrent = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? SELECTED : NORMAL);
        View tab = mTabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    // 选中标签下方的指示条
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mCurrent);
        if (tab == null) return;
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft() + tab.getWidth() / 4f, getHeight() - h, tab.getRight() - tab.getWidth() / 4f, getHeight(), mPaint);
    }
}
