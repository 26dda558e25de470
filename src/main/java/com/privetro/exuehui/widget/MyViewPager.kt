/*
 * A ViewPager whose public isSide flag decides whether the pager takes every touch gesture from
 * its child views.
 */
package com.privetro.exuehui.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class MyViewPager:ViewPager {
    var isSide = true

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When isSide is true, each gesture is claimed before child views see it. When false, the
        // pager never intercepts, so children get touches first.
        return isSide
    }
}
