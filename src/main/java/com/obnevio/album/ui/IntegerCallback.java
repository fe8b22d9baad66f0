package com.obnevio.album.ui;

/**
 * Passes the chosen folder index to the album screen. The return value is unused.
 */
final class IntegerCallback implements fb.l_2 {

    final AlbumActivity activity;

    IntegerCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object object) {
        AlbumActivity.selectFolder(activity, (Integer) object);
        return null;
    }

}
