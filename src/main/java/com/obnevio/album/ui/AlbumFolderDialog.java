/*
 * Bottom-sheet dialog subclass whose creation adds nothing to the base dialog's behaviour.
 */
package com.obnevio.album.ui;

import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AlbumFolderDialog extends BottomSheetDialog {

    protected AlbumFolderDialog() {
        super(null);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
