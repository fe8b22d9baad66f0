/*
 * Dialog button listener that ignores every click.
 */
package com.evernote.ui.landing;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
