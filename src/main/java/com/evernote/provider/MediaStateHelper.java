package com.evernote.provider;

import android.content.Context;
import android.os.Environment;

/** The state of the external storage the app may keep its files on. */
public final class MediaStateHelper {
    private MediaStateHelper() {
    }

    public static boolean isMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
