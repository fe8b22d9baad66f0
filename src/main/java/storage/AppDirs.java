package storage;

import android.content.Context;

import java.io.File;

/** The app's own directories. */
public final class AppDirs {

    private AppDirs() {
    }

    /** The app's private data directory, the parent of its files, cache and preferences. */
    public static File getDataDir(Context context) {
        return new File(context.getApplicationInfo().dataDir);
    }
}
