// Stand-in for SmartRefreshLayout 1.x ClassicsFooter.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics {
    public ClassicsFooter(Context context) { this(context, null); }

    public ClassicsFooter(Context context, AttributeSet attrs) { super(context, attrs, "上拉加载更多"); }
}
