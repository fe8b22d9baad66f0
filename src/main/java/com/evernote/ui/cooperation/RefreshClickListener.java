package com.evernote.ui.cooperation;

import android.view.View;

/**
 * The refresh button of the load-error views: loads the list again.
 */
class RefreshClickListener implements View.OnClickListener {
    private final RefreshableListFragment fragment;

    RefreshClickListener(RefreshableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadOnResume(fragment.contentItems);
    }
}
