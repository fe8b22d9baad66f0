/*
 * Keeps a reference to the rename dialog fragment and calls the static onDialogShown with it when
 * the dialog is shown.
 */
package com.obnevio.verse.tag.view.dialog;

import android.content.DialogInterface;

public final class TagRenameShowListener implements DialogInterface.OnShowListener {

    public final TagRenameDialogFragment fragment;

    public TagRenameShowListener(TagRenameDialogFragment tagRenameDialogFragment) {
        this.fragment = tagRenameDialogFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        TagRenameDialogFragment.onDialogShown(this.fragment);
    }
}
