/*
 * Abstract FrameLayout base for the per-state tomato views. render is an overridable no-op, and
 * @JvmOverloads generates the one-, two- and three-argument constructors.
 */
package com.obnevio.task.tomato.restructure

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class Tomato @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    open fun render() {

    }
}
