/*
 * Forwards each focus change to VerseLinkPageDialogFragment.updateInputBackground for the held
 * fragment, passing on only the new focus state.
 */
package com.obnevio.verse.search.view;

import android.view.View;

public final class VerseLinkPageFocusListener implements View.OnFocusChangeListener {
    public final VerseLinkPageDialogFragment fragment;

    public VerseLinkPageFocusListener(VerseLinkPageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        VerseLinkPageDialogFragment.updateInputBackground(fragment, hasFocus);
    }
}
