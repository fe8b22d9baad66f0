package com.obnevio.verse.extentions

import android.view.View

/**
 * [View.addOnAttachStateChangeListener] to request applying insets to that view as soon as it is
 * attached to window for the very first time
 */
class RequestInsetsOnAttach : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // The listener removes itself, so insets are requested only on the first attach.
        v.removeOnAttachStateChangeListener(this)
        v.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
