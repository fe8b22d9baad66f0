/*
 * Click listener whose integer type picks the action: only type 0 forwards the clicked view to the
 * snackbar factory, and other types do nothing.
 */
package com.obnevio.verse.editor.ce.event;

import android.view.View;

public final class SnackbarActionClickListener implements View.OnClickListener {
    public final int type;

    public SnackbarActionClickListener(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SnackbarActionNotificationFactory.onSnackbarShown(view);
                return;
            default:
                return;
        }
    }
}
