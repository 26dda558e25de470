/*
 * getItemOffsets reserves size pixels after each child, and onDraw paints that reserved strip. The
 * two methods must agree on which side of the child the gap is on.
 */
package com.privetro.meixiuxiu.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A line of size px after each item, below it in a vertical list, right of it otherwise. Colour 0
 * leaves a blank gap.
 */
class RecyclerViewDivider(private val orientation: Int, private val size: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip spans the child's width, from its bottom edge to size pixels below it,
                // which is the space getItemOffsets left. It is drawn under the children.
                c.drawRect(v.left.toFloat(), v.bottom.toFloat(), v.right.toFloat(), (v.bottom + size).toFloat(), paint)
            } else {
                c.drawRect(v.right.toFloat(), v.top.toFloat(), (v.right + size).toFloat(), v.bottom.toFloat(), paint)
            }
        }
    }
}
