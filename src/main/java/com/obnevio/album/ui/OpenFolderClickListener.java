/*
 * Click listener that shows the activity's folder popup, identical in effect to
 * ConfirmClickListener.
 */
package com.obnevio.album.ui;

import android.view.View;

final class OpenFolderClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    OpenFolderClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlbumActivity.showFolderPopup(activity);
    }

}
