package storage;

import android.content.Context;

/** The root directory of the app's files. */
public final class StoragePaths {

    private StoragePaths() {
    }

    public static String getRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
