package com.evernote.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Marker type for screens that take part in swipe-to-refresh.
 */
public interface PullToRefreshSupport extends SwipeRefreshLayout.OnRefreshListener {

    /** Sets where the refresh indicator stops when pulled. */
    default void resetPullToRefreshEndPosition() {
    }

    default int getPullToRefreshEndPosition() {
        return 0;
    }
}
