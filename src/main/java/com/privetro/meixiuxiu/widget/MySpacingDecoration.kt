/*
 * Splits each column's share of the spacing between its left and right offsets, so every cell in a
 * GridLayoutManager grid gets the same width.
 */
package com.privetro.meixiuxiu.widget

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Grid spacing: hSpace between columns, vSpace between rows; includeEdge adds them on the outer
 * edges too.
 */
class MySpacingDecoration(private val hSpace: Int, private val vSpace: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val span = (parent.layoutManager as GridLayoutManager).spanCount
        val position = parent.getChildAdapterPosition(view)
        val column = position % span
        if (includeEdge) {
            // Example with includeEdge, span 3 and hSpace 30. Column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, and column 2 gets 10 and 30. Every gap and both outer edges
            // then come to 30.
            outRect.left = hSpace - column * hSpace / span
            outRect.right = (column + 1) * hSpace / span
            if (position < span) outRect.top = vSpace
            outRect.bottom = vSpace
        } else {
            outRect.left = column * hSpace / span
            outRect.right = hSpace - (column + 1) * hSpace / span
            if (position >= span) outRect.top = vSpace
        }
    }
}
