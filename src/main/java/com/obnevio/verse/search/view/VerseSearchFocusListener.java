/*
 * Forwards focus changes to VerseSearchDialogFragment.onSearchFocusChanged for the held fragment;
 * the view argument is dropped, so only the focus flag reaches it.
 */
package com.obnevio.verse.search.view;

import android.view.View;

public final class VerseSearchFocusListener implements View.OnFocusChangeListener {
    public final VerseSearchDialogFragment fragment;

    public VerseSearchFocusListener(VerseSearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        VerseSearchDialogFragment.onSearchFocusChanged(fragment, hasFocus);
    }
}
