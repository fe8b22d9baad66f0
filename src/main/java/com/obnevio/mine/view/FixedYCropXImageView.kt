/*
 * ImageView that scales its drawable to fill the view's full height and centers it horizontally,
 * cropping any width that spills over. Each measure pass builds a matrix that maps the drawable's
 * intrinsic bounds to a rect as tall as the view, with its width scaled by the same ratio and
 * centered on the view's middle. The matrix is set as the image matrix, and the MATRIX scale type
 * from init makes it apply.
 */
package com.obnevio.mine.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

// 固定高，居中裁切宽
class FixedYCropXImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val srcRect = RectF(0f, 0f, 0f, 0f)
    private val dstRect = RectF(0f, 0f, 0f, 0f)
    private val matrix = Matrix()

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val drawable = drawable
        if (drawable != null) {
            val dHeight = measuredHeight.toFloat() // 当前控件高度
            val dWidth = measuredWidth.toFloat()// 当前控件宽度
            val sWidth = drawable.intrinsicWidth.toFloat() // 当前图片宽度
            val sHeight = drawable.intrinsicHeight.toFloat() // 当前图片高度
            srcRect[0.0f, 0.0f, sWidth] = sHeight
            // Example: a 100x100 view with a 400x200 drawable gives scale 0.5 and a scaled width
            // of 200. The rect runs from left -50 to right 150, cropping 50px on each side.
            dstRect[dWidth / 2 - dHeight / sHeight * sWidth / 2, 0.0f, dWidth / 2 + dHeight / sHeight * sWidth / 2] =
                dHeight

            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER)
            imageMatrix = matrix
            requestLayout()
        }
    }
}
