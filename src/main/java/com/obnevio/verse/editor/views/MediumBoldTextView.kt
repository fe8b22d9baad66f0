/*
 * Text view whose constructors pass straight to AppCompatTextView; its only change is in onDraw,
 * which adjusts the view's own paint before normal drawing.
 */
package com.obnevio.verse.editor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred

//通过描边模拟中粗字体
@StabilityInferred(parameters = 0)
class MediumBoldTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * The paint is set on every draw right before super.onDraw, so each frame uses these values
     * even if the paint changed in between; strokeWidth 1f is in canvas pixels, so the added
     * weight does not scale with density.
     */
    override fun onDraw(canvas: Canvas) {
        val tp = paint
        tp.strokeWidth = 1f
        tp.style = Paint.Style.FILL_AND_STROKE //描边和中心都画
        super.onDraw(canvas)
    }
}
