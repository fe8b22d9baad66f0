/*
 * Click listener that shows the activity's folder popup, the same action as
 * OpenFolderClickListener.
 */
package com.obnevio.album.ui;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    ConfirmClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlbumActivity.showFolderPopup(activity);
    }

}
