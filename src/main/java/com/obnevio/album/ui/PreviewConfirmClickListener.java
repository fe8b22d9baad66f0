/*
 * Confirm listener that returns the preview state. It stores previewFile under the same extra key
 * PreviewActivity reads, sets RESULT_OK and finishes.
 */
package com.obnevio.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PreviewConfirmClickListener implements View.OnClickListener {

    final PreviewActivity previewActivity;

    PreviewConfirmClickListener(PreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public final void onClick(View v) {
        final Intent extras = new Intent();
        extras.putExtra("EXTRA_PREVIEW_IMAGES", previewActivity.previewFile);
        previewActivity.setResult(Activity.RESULT_OK, extras);
        previewActivity.finish();
    }

}
