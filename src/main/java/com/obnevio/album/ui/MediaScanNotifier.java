/*
 * When a media scan completes, sends a MEDIA_SCANNER_SCAN_FILE broadcast through the activity,
 * carrying the scanned Uri, so receivers for that action get the file.
 */
package com.obnevio.album.ui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanNotifier implements MediaScannerConnection.OnScanCompletedListener {

    public final AlbumActivity activity;

    public MediaScanNotifier(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String s, Uri uri) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }

}
