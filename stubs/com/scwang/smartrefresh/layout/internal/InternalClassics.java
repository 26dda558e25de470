// Stand-in for SmartRefreshLayout 1.x InternalClassics: the text bar shared by ClassicsHeader and ClassicsFooter.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only a title shows; the library also draws an arrow and progress icon.
 */
public class InternalClassics extends LinearLayout {
    private final TextView mTitle;

    public InternalClassics(Context context, AttributeSet attrs, String title) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xff666666);
        addView(mTitle);
        setTitle(title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
