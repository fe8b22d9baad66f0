/*
 * Navigation-click listener that finishes the preview without calling setResult, so no preview
 * data goes back to the caller.
 */
package com.obnevio.album.ui;

import android.view.View;

/**
 * back button click listener
 */
final class PreviewBackClickListener implements View.OnClickListener {

    final PreviewActivity previewActivity;

    PreviewBackClickListener(PreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public final void onClick(View v) {
        previewActivity.finish();
    }

}
