/*
 * Calls submit on its SSOLoginFragment when the view is clicked, and keeps no other state.
 */
package com.evernote.ui.landing;

import android.view.View;

final class SsoLoginClickListener implements View.OnClickListener {

    final SSOLoginFragment fragment;

    SsoLoginClickListener(final SSOLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.submit();
    }
}
