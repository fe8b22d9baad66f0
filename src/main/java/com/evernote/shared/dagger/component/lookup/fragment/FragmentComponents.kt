/*
 * Walks the parent fragments, then the activity, then the application, and returns the first that
 * is an instance of the requested type. The walk starts at the parent, so the fragment itself is
 * never returned.
 */
package com.evernote.shared.dagger.component.lookup.fragment

import androidx.fragment.app.Fragment

/**
 * Finds the component a fragment needs among its parent fragments, its activity and the
 * application, nearest first.
 */
object FragmentComponents {

    @JvmStatic
    fun <T> findComponent(fragment: Fragment, type: Class<T>): T {
        var parent = fragment.parentFragment
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent)!!
            }
            parent = parent.parentFragment
        }
        val activity = fragment.activity
        if (type.isInstance(activity)) {
            return type.cast(activity)!!
        }
        val application = activity?.application
        if (type.isInstance(application)) {
            return type.cast(application)!!
        }
        // For a detached fragment the activity is null, so both later checks fail and the search
        // ends here.
        throw IllegalStateException("No ${type.simpleName} above ${fragment.javaClass.simpleName}")
    }
}
