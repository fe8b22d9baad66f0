/*
 * Loads an image with Glide and resizes the view's layout params so the drawable keeps its aspect
 * ratio while fitting inside a share of the screen. setImg drops any earlier target before
 * starting a load, and both a finished load and a configuration change go through fitToScreen,
 * which needs layout params to be present.
 */
package com.evernote.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obnevio.verse.R
import kotlin.math.min

class AutoFitImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var sizeRatio = 0.8F
    private var reservedHeight = 0
    private var target: CustomTarget<Drawable>? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AutoFitImageView)
        // Without these attributes the ratio is 0.8 and no height is reserved.
        sizeRatio = array.getFloat(1, 0.8F)
        reservedHeight = array.getDimensionPixelSize(0, 0)
        array.recycle()
    }

    private fun fitToScreen(drawable: Drawable) {
        // Takes the smaller of the width and height scales, so images can also be enlarged: on a
        // 1080x1920 screen with ratio 0.8 and nothing reserved, a 500x1000 drawable gets
        // min(1.728, 1.536) = 1.536 and becomes 768x1536.
        val scale = min(context.resources.displayMetrics.widthPixels * sizeRatio / drawable.intrinsicWidth, (context.resources.displayMetrics.heightPixels - reservedHeight) * sizeRatio / drawable.intrinsicHeight)
        val lp = layoutParams
        lp.width = (drawable.intrinsicWidth * scale).toInt()
        lp.height = (drawable.intrinsicHeight * scale).toInt()
        layoutParams = lp
        setImageDrawable(drawable)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        drawable?.let { fitToScreen(it) }
    }

    fun <T> setImg(res: T?, @DrawableRes errorResourceId: Int? = null) {
        if (res != null) {
            // Clearing the previous target stops an older load from replacing the new image; a
            // null res leaves the current image unchanged.
            target?.let { Glide.with(this).clear(it) }
            target = Glide.with(this).asDrawable().load(res).let { request -> if (errorResourceId != null) request.error(errorResourceId) else request }.into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    // A cleared load is refitted to its placeholder, or its released drawable is
                    // taken off the view when there is none.
                    if (placeholder != null) fitToScreen(placeholder) else setImageDrawable(null)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    fitToScreen(resource)
                }
            })
        }
    }
}
