/*
 * On each soft keyboard visibility change, asks VerseSearchResultFragment to refresh its network
 * availability for the held fragment.
 */
package com.obnevio.verse.search.view;

import account.KeyboardVisibilityDetector;

public final class VerseSearchResultKeyboardListener implements KeyboardVisibilityDetector.KeyboardStateListener {
    public final VerseSearchResultFragment fragment;

    public VerseSearchResultKeyboardListener(VerseSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onSoftKeyboardStateChanged(boolean visible) {
        VerseSearchResultFragment.refreshNetworkAvailable(fragment);
        return false;
    }
}
