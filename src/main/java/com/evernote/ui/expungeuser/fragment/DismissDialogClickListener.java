/*
 * Dialog click listener that only dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package com.evernote.ui.expungeuser.fragment;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
