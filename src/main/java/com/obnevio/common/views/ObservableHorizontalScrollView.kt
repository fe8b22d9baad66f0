/*
 * A HorizontalScrollView that forwards every scroll-position change to one optional listener. The
 * platform calls onScrollChanged after the scroll offset moves, and this class relays it after the
 * superclass has handled it.
 */
package com.obnevio.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class ObservableHorizontalScrollView : HorizontalScrollView {

    interface ScrollViewListener {
        fun onScrollChanged3(scrollView: ObservableHorizontalScrollView,
                            x: Int, y: Int,
                            oldx: Int,
                            oldy: Int)
    }

    /**
     * Holds at most one listener; a later setScrollViewListener call replaces the earlier one, and
     * while it is null, scroll changes are not forwarded.
     */
    private var scrollViewListener: ScrollViewListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context) : super(context) {}

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        // The super call runs first, so the listener sees the same new and old offsets the
        // platform reported.
        scrollViewListener?.onScrollChanged3(this, x, y, oldx, oldy)
    }

    /**
     * Accepts only a non-null listener, so once set, this API offers no way to clear it.
     */
    fun setScrollViewListener(scrollViewListener: ScrollViewListener) {
        this.scrollViewListener = scrollViewListener
    }
}
