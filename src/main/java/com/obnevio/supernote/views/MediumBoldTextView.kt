/*
 * Draws the text in a faux medium-bold weight by outlining each glyph with a one-pixel stroke as
 * well as filling it, then lets the normal TextView drawing run.
 */
package com.obnevio.supernote.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MediumBoldTextView : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        // These are set on every draw, before super.onDraw, so the base TextView draws this pass
        // with the stroked paint.
        paint.strokeWidth = 1f
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
}
