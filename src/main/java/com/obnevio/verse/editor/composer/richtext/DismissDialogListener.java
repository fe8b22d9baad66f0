/*
 * Dialog button listener that dismisses the dialog for any button index it receives.
 */
package com.obnevio.verse.editor.composer.richtext;

import android.content.DialogInterface;

import logging.Logger;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Logger logger = RichTextComposerCe.logger;
        dialogInterface.dismiss();
    }
}
