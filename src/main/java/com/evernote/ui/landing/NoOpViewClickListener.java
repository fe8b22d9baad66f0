/*
 * View click listener whose handler ignores every click.
 */
package com.evernote.ui.landing;

import android.view.View;

final class NoOpViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
