/*
 * Relays editor actions to VerseSearchDialogFragment.onSearchEditorAction for the held fragment
 * and returns its boolean unchanged, so that method alone decides whether the TextView treats the
 * action as consumed.
 */
package com.obnevio.verse.search.view;

import android.view.KeyEvent;
import android.widget.TextView;

public final class VerseSearchEditorActionListener implements TextView.OnEditorActionListener {
    public final VerseSearchDialogFragment fragment;

    public VerseSearchEditorActionListener(VerseSearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return VerseSearchDialogFragment.onSearchEditorAction(fragment, actionId, keyEvent);
    }
}
