/*
 * Handles taps on album grid items for an AlbumActivity. Position 0 opens the camera. Other taps
 * toggle the file's checked state in the activity's checked list, and a new check is refused with
 * a toast once the maximum is reached. After a toggle, the count and the tapped cell are
 * refreshed.
 */
package com.obnevio.album.ui;

import com.evernote.util.ToastUtils;
import com.obnevio.album.bean.AlbumFile;
import com.obnevio.verse.R;

import albumlistener.OnAlbumItemClickListener;


final class AlbumSelectListener implements OnAlbumItemClickListener {

    final AlbumActivity activity;

    AlbumSelectListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AlbumFile albumFile, int position) {
        // Position 0 is the camera entry, whatever file is passed.
        if (position == 0) {
            activity.openCamera();
            return;
        }

        if (albumFile == null) {
            return;
        }

        if (albumFile.isChecked()) {
            if (activity.getCheckedFiles() != null && activity.getCheckedFiles().size() > 0) {
                activity.getCheckedFiles().remove(albumFile);
            }
            albumFile.setChecked(false);
        } else if (activity.getCheckedFiles() != null && activity.getCheckedFiles().size() >= activity.getMaxCount()) {

            // Reached when checking a file while the list is already full, e.g. max 9 with 9
            // checked; returning skips the refresh.
            ToastUtils.show(1,
                    activity.getString(R.string.album_toast_over_max, activity.getMaxCount()));
            return;
        } else {
            activity.getCheckedFiles().add(albumFile);
            albumFile.setChecked(true);
        }
        AlbumActivity.refreshCount(activity);
        activity.getAdapter().notifyItemChanged(position);
    }

}
