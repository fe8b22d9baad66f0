/*
 * Draws a color tag as a filled circle image and marks selection with a drawable centered over it
 * as the foreground.
 */
package com.obnevio.verse.tag.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import colortag.ColorTag
import com.obnevio.verse.R
import com.obnevio.verse.extentions.px2Int

class VerseColorTagView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(mContext, attrs, defStyleAttr) {

    var tagSelected: Boolean = false
        set(value) {
            field = value
            if (value) {
                // Setting tagSelected to false clears the foreground, so the selection look
                // follows the property alone.
                foreground = ContextCompat.getDrawable(context, R.drawable.ic_color_tag_selected)
                foregroundGravity = Gravity.CENTER
            } else foreground = null
        }

    fun setMColorTag(value: ColorTag) {
        val drawable = GradientDrawable().apply {
            // Color.parseColor throws IllegalArgumentException when value.color is not a color
            // string it can parse, such as #RRGGBB.
            setColor(Color.parseColor(value.color))
            shape = GradientDrawable.OVAL
            // This sets only the circle's intrinsic size; the drawn size still depends on the
            // view's bounds and scale type.
            setSize(19.px2Int, 19.px2Int)
        }
        setImageDrawable(drawable)
    }

}
