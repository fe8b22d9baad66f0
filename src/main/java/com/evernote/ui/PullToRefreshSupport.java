package com.evernote.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Marker type for screens that take part in swipe-to-refresh.
 */
public interface PullToRefreshSupport extends SwipeRefreshLayout.OnRefreshListener {
}
