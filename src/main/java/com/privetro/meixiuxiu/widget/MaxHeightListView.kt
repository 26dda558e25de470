package com.privetro.meixiuxiu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListView

/**
 * A ListView for use inside a ScrollView: it measures all its rows (the ScrollView around it
 * caps the height) and reports touch down and up, so the caller can pause an outer refresh.
 */
class MaxHeightListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    private var mListener: onClickListener? = null

    fun setListener(listener: onClickListener) {
        mListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> mListener?.onActionDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mListener?.onActionUp()
        }
        return super.dispatchTouchEvent(ev)
    }

    interface onClickListener {
        fun onActionDown()
        fun onActionUp()
    }
}
