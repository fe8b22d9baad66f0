package com.evernote.ui.landing;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
