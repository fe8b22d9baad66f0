package com.evernote.sdcard;

import android.content.Context;
import android.os.Environment;

/** Tells paths on the external storage from the app's internal ones. */
public final class SdCardPaths {
    private SdCardPaths() {
    }

    public static boolean isOnSdCard(Context context, String path) {
        return path != null && path.startsWith(Environment.getExternalStorageDirectory().getPath());
    }
}
