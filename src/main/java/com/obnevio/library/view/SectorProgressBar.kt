/*
 * Draws a translucent black pie slice whose sweep follows progress, starting at the top and
 * running clockwise.
 */
package com.obnevio.library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Shows a download's progress (0-100) as a filled sector of a circle. */
class SectorProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x99000000.toInt() }
    private val bounds = RectF()

    var progress: Int = 0
        set(value) {
            // Values out of range are clamped, for example 130 becomes 100; invalidate schedules a
            // redraw.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // The sweep is progress × 3.6 degrees from -90 (the top), so 25 draws a quarter and 100 a
        // full circle.
        canvas.drawArc(bounds, -90f, progress * 3.6f, true, paint)
    }
}
