/*
 * Scales the drawable to the view's full height while keeping its aspect ratio, centres it
 * horizontally and clips any part wider than the view at both sides. The matrix is recomputed on
 * every onMeasure from the measured size and the drawable's intrinsic size. Without a drawable,
 * the default measurement stands.
 */
package com.obnevio.verse.main.ai.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FixedYCropXImageView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : AppCompatImageView(context, attrs, defStyleAttr) {
        private var srcRect = RectF(0f, 0f, 0f, 0f)
        private var dstRect = RectF(0f, 0f, 0f, 0f)
        private var imageMatrix = Matrix()

        init {
            // setImageMatrix only takes effect with the MATRIX scale type.
            scaleType = ScaleType.MATRIX
        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            val drawable = drawable ?: return

            val imgHeight = measuredHeight.toFloat()
            val imgWidth = measuredWidth.toFloat()
            val bitmapWidth = drawable.intrinsicWidth.toFloat()
            val bitmapHeight = drawable.intrinsicHeight.toFloat()

            srcRect.set(0f, 0f, bitmapWidth, bitmapHeight)

            // 按控件高度等比缩放图片，水平居中，左右超出控件的部分被裁剪
            val cropWidth = bitmapWidth * (imgHeight / bitmapHeight) / 2

            // The destination spans half the scaled width on each side of the centre. For example,
            // a 200×100 bitmap in a 300×400 view scales to 800 wide, giving a destination from
            // -250 to 550, so 250 px are cut off each side.
            dstRect.set(
                imgWidth / 2 - cropWidth,
                0f,
                imgWidth / 2 + cropWidth,
                imgHeight,
            )

            // Source and destination have the same aspect ratio, so CENTER maps one exactly onto
            // the other.
            imageMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER)
            setImageMatrix(imageMatrix)

            requestLayout()
        }
    }
