/*
 * Click listener that passes every click to AlbumActivity.onConfirmClick for the activity it
 * holds.
 */
package com.obnevio.album.ui;

import android.view.View;

final class SecondaryActionClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    SecondaryActionClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlbumActivity.onConfirmClick(activity);
    }

}
