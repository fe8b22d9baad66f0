/*
 * Click listener that closes its AlbumActivity; no result is set here.
 */
package com.obnevio.album.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    FinishClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
