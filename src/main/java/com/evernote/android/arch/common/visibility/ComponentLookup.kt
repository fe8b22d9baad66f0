package com.evernote.android.arch.common.visibility

/**
 * The component that hands out the process's visibility tracker.
 */
interface ComponentLookup {
    fun visibilityTracker(): VisibilityTracker
}
