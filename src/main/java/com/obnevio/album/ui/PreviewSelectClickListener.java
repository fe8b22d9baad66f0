/*
 * Toggles the checked state of the file on the current preview page, adding it to or removing it
 * from the shared checked list, then refreshes the icon and title.
 */
package com.obnevio.album.ui;

import android.view.View;

import com.obnevio.album.bean.AlbumFile;

final class PreviewSelectClickListener implements View.OnClickListener {

    final PreviewActivity previewActivity;

    PreviewSelectClickListener(PreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    /*
     * select icon click
     */
    @Override
    public final void onClick(View v) {
        // Relies on switchPage having stored the latest page position; with an empty file list
        // this get throws.
        final AlbumFile albumFile = previewActivity.previewFile.getAlbumFiles().get(previewActivity.previewFile.getCurrentPosition());
        if (albumFile != null) {
            if (albumFile.isChecked()) {
                previewActivity.previewFile.getCheckedFiles().remove(albumFile);
                albumFile.setChecked(false);
            } else {
                albumFile.setChecked(true);
                previewActivity.previewFile.getCheckedFiles().add(albumFile);
            }
            previewActivity.updateSelectButton(albumFile);
            previewActivity.updateTitle();
        }
    }

}
