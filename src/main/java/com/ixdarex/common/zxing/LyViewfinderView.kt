package com.ixdarex.common.zxing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.journeyapps.barcodescanner.ViewfinderView

/**
 * Scan frame with a scan line that sweeps down the frame while scanning runs; pause() stops the
 * line, resume() starts it again.
 */
class LyViewfinderView(context: Context, attrs: AttributeSet?) : ViewfinderView(context, attrs) {
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF3A6DC4.toInt() }
    private var lineOffset = 0
    private var running = true

    fun resume() {
        running = true
        invalidate()
    }

    fun pause() {
        running = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val frame = framingRect ?: return
        if (!running) {
            return
        }
        lineOffset = (lineOffset + 8) % frame.height().coerceAtLeast(1)
        val y = (frame.top + lineOffset).toFloat()
        canvas.drawRect(frame.left.toFloat(), y, frame.right.toFloat(), y + 4f, linePaint)
        postInvalidateDelayed(16L, frame.left, frame.top, frame.right, frame.bottom)
    }
}
