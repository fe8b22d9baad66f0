/*
 * Caps a NestedScrollView's measured height. The maximum is read from the MaxHeightScrollView
 * styleable, with 100.px2Int as the default. When the maximum is zero or more, the parent's height
 * spec is replaced by an AT_MOST spec of that value.
 */
package com.obnevio.verse.tag.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.obnevio.verse.R
import com.obnevio.verse.extentions.px2Int
import logging.Logger

class MaxHeightScrollView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedScrollView(mContext, attrs, defStyleAttr) {

    //最大高度，默认 100
    private var mMaxHeight = 100.px2Int

    init {
        attrs?.let { attributes ->
            context.obtainStyledAttributes(attributes, R.styleable.MaxHeightScrollView).also {
                // Index 0 is the styleable's first attribute; if it is missing, the value falls
                // back to the same default as the field.
                mMaxHeight = it.getDimension(0, 100.px2Int.toFloat()).toInt()
            }.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        runCatching {
            // A negative maximum turns the cap off and uses the parent's spec. Any exception while
            // measuring is logged instead of thrown.
            if (mMaxHeight >= 0)
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                        mMaxHeight,
                        MeasureSpec.AT_MOST
                    )
                )
            else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }.onFailure { t ->
            Logger.e("MaxHeightScrollView onMeasure Exception ", t)
        }
    }
}
