/*
 * FrameLayout that clips its children to a rounded rectangle that closes into a circle as
 * circleProgress goes from 0 to 1. When attached, it remembers the topmost BitmapTransitionView
 * child. If that view holds a bitmap, the clip is fitted to the area where the bitmap is drawn,
 * scaled to fit and centred, and is shrunk further by the view's bitmapScale. Setting
 * circleProgress invalidates, so animating it redraws the clip on every frame.
 */
package com.evernote.android.collect.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.evernote.android.multishotcamera.magic.ui.BitmapTransitionView
import logging.Logger as LogDispatcher

open class ClipContainer : FrameLayout {

    private var bitmapView: BitmapTransitionView? = null

    private lateinit var clipPath: Path
    private lateinit var clipRect: RectF

    constructor(context: Context) : super(context) {
        initPaths()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initPaths()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaths()
    }

    /**
     * Called from every constructor, so clipPath and clipRect exist before the first dispatchDraw;
     * subclasses may override it.
     */
    protected open fun initPaths() {
        clipPath = Path()
        clipRect = RectF()
    }

    override fun dispatchDraw(canvas: Canvas) {
        clipPath.reset()
        val width = width
        val height = height

        var dx = 0
        var dy = 0
        var w = width
        var h = height
        var scale = 1f

        bitmapView?.run {
            (secondBitmap ?: firstBitmap)?.let { view ->
                // determine the bitmap size
                val sc = minOf(this.width.toFloat() / view.width, this.height.toFloat() / view.height)
                w = (view.width * sc).toInt()
                h = (view.height * sc).toInt()
                dx = (width - w) / 2
                dy = (height - h) / 2
                scale = this.bitmapScale
            }
        }

        // Example with w=400, h=300 and scale 1: at progress 0, radius, left and top are 0 and the
        // clip covers the full area; at progress 1, rr=150, left=50 and top=0, giving a 300x300
        // rect with radius 150, which is a circle.
        val rr = minOf(w, h) / 2f
        val radius = rr * circleProgress
        val left = (w / 2f - rr * scale) * circleProgress
        val top = (h / 2f - rr * scale) * circleProgress
        clipRect.set(left + dx, top + dy, w - left + dx, h - top + dy)
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        // Exceptions thrown while children draw are logged and swallowed, so the frame still
        // finishes.
        try {
            super.dispatchDraw(canvas)
        } catch (e: Exception) {
            LogDispatcher.instance.log(6, null, e, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Scans from the last child, which is the one drawn on top, and keeps only the first
        // match.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child is BitmapTransitionView) {
                bitmapView = child
                break
            }
        }
    }

    @get:Keep
    @set:Keep
    var circleProgress = 0f
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }
}
