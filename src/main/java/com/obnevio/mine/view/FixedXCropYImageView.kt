/*
 * ImageView that scales its drawable to fill the view's full width and centers it vertically,
 * cropping whatever height spills over. On each measure pass it maps the drawable's intrinsic
 * bounds to a destination rect that is as wide as the view, with its height scaled by the same
 * ratio and centered on the view's middle. It then installs that mapping as the image matrix,
 * which takes effect because init sets the MATRIX scale type.
 */
package com.obnevio.mine.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

// 固定宽，居中裁切高
class FixedXCropYImageView @JvmOverloads constructor(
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
            val dWidth = measuredWidth.toFloat() // 获得当前控件宽度
            val dHeight = measuredHeight.toFloat() // 获得当前控件高度
            val sWidth =
                drawable.intrinsicWidth.toFloat() // 获取当前图片的宽
            val sHeight =
                drawable.intrinsicHeight.toFloat() // 获取当前图片的高
            // 设置 desRect, srcRect
            srcRect[0.0f, 0.0f, sWidth] = sHeight
            // Example: a 100x100 view with a 200x400 drawable gives scale 0.5 and a scaled height
            // of 200. The top is then 50-100=-50 and the bottom is 150, so 50px is cropped above
            // and 50px below.
            dstRect[0.0f, dHeight / 2 - dWidth / sWidth * sHeight / 2, dWidth] =
                dHeight / 2 + dWidth / sWidth * sHeight / 2
            // 调用 matrix.setRectToRect
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER)
            imageMatrix = matrix
            requestLayout()
        }
    }
}
