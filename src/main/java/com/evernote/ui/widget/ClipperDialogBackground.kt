/*
 * Draws a bordered rounded box with an arrow under its centre behind the frame's children, filling
 * each shape with the background colour and then stroking it with the divider colour. Bottom
 * padding equal to the arrow height keeps children out of the arrow strip, and turning drawing on
 * lets onDraw run for this layout.
 */
package com.evernote.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.obnevio.verse.R
import ui.theme.util.ThemeUtils

class ClipperDialogBackground(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {
    /**
     * The arrow height is 20dp in pixels, e.g. 60 at density 3, and the arrow is twice as wide as
     * it is high.
     */
    private val arrowHeight: Int = (context.resources.displayMetrics.density * 20f).toInt()
    private val cornerRadius: Float = 32F
    private val inset: Float = 8F
    private val strokePaint = Paint().apply {
        color = ContextCompat.getColor(context, ThemeUtils.getAttrResourceId(context, R.attr.dividerPrimary))
        style = Paint.Style.STROKE
        strokeWidth = 3F
    }
    private val fillPaint = Paint().apply {
        color = ContextCompat.getColor(context, ThemeUtils.getAttrResourceId(context, R.attr.bgPrimary))
        style = Paint.Style.FILL
    }


    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    init {
        setPadding(0, 0, 0, arrowHeight)
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawRoundRect(RectF(inset, inset, canvas.width - inset, canvas.height - inset - arrowHeight), cornerRadius, cornerRadius, fillPaint)
        canvas.drawRoundRect(RectF(inset, inset, canvas.width - inset, canvas.height - inset - arrowHeight), cornerRadius, cornerRadius, strokePaint)
        val x = (width / 2).toFloat()
        // The arrow starts 2px above the box's bottom edge, so its fill covers the box border
        // where they join and only the two slanted sides are stroked.
        val arrowTop = (canvas.height - arrowHeight - inset - 2).toFloat()
        val arrowTip = (canvas.height - inset).toFloat()
        val arrow = arrowHeight.toFloat()
        val arrowPath = Path().apply {
            moveTo(x + arrow, arrowTop)
            lineTo(x, arrowTip)
            lineTo(x - arrow, arrowTop)
        }
        canvas.drawPath(arrowPath, fillPaint)
        canvas.drawPath(arrowPath, strokePaint)
    }
}
