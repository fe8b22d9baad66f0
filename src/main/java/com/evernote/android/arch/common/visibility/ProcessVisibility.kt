package com.evernote.android.arch.common.visibility

/** The process's component lookup; the tracker it hands out is the same for the whole process. */
object ProcessVisibility : ComponentLookup, VisibilityTracker {
    override fun visibilityTracker(): VisibilityTracker = this
}
