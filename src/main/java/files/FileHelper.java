package files;

import android.content.Context;

/** Where the app keeps its files. */
public final class FileHelper {

    private FileHelper() {
    }

    /** The path of the app's cache directory. */
    public static String getCacheDirectory(Context context) {
        return context.getCacheDir().getPath();
    }
}
