/*
 * Draws 1px grid lines for a report RecyclerView in two steps: getItemOffsets reserves a one-pixel
 * strip on the right and bottom of every cell, and onDraw paints exactly those strips in the
 * divider colour, so neighbouring cells meet at a single line.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.pms.datareport.R

/**
 * 1px grid lines between the cells of a report form: a line below and at the end of each cell.
 */
class ReportDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.cFFF1F3F5) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the right and bottom edges get space; left and top stay 0. Each inner edge is
        // therefore drawn once, by the cell before it, and the first row and column have no outer
        // line.
        outRect.set(0, 0, 1, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The bottom strip runs to child.right + 1, so it also fills the corner pixel where
            // this cell's bottom and end lines cross.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right + 1f, child.bottom + 1f, paint)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), child.right + 1f, child.bottom.toFloat(), paint)
        }
    }
}
