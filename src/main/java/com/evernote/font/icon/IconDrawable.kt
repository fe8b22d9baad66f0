/*
 * Draws one text glyph centred in a square whose side setSize (or setHeight) sets as both the text
 * size and the bounds; until one of them is called, size is 0, so the intrinsic width and height
 * are 0.
 */
package com.evernote.font.icon

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Draws one glyph of an icon font, centred, in one colour.
 */
class IconDrawable(context: Context, fontFace: FontFace, private val glyph: String, color: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = fontFace.getTypeface(context)
        this.color = color
        textAlign = Paint.Align.CENTER
    }
    private var size = 0

    /** Sets the drawable's height, and its width to the same. */
    fun setHeight(height: Int) = setSize(height)

    fun setSize(size: Int) {
        this.size = size
        paint.textSize = size.toFloat()
        setBounds(0, 0, size, size)
        invalidateSelf()
    }

    override fun getIntrinsicWidth() = size

    override fun getIntrinsicHeight() = size

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Ascent is negative, so the baseline moves down by half the glyph's height to centre it
        // vertically: ascent -40 and descent 10 put the baseline 15 below the centre.
        val y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(glyph, b.exactCenterX(), y, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
