/*
 * While the fragment is neither selecting nor holding a pending record, scroll state 0 shows the
 * loading view and any other state hides it.
 */
package com.obnevio.library

import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener(private val fragment: LibraryListFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(view: RecyclerView, state: Int) {
        if (fragment.isSelecting || LibraryListFragment.hasPendingRecord(fragment)) {
            return
        } else {
            if (state == 0) {
                LibraryListFragment.showLoadingView(fragment)
            } else {
                LibraryListFragment.hideLoadingView(fragment)
            }
        }
    }

    /**
     * Scroll distances are ignored; only state changes matter.
     */
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
    }
}
