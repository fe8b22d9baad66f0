package account;

import android.content.Context;

import com.obnevio.login.AppGlobals;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Where the app keeps its files: the base path in internal storage, and the app's directory on
 * external storage.
 */
public class StoragePaths {

    /** The app's internal files directory, ending with a slash. */
    public String getBasePath() {
        return AppGlobals.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
    }

    /** The app's cache directory, for files made only to be sent on. */
    public String getTempDir() {
        return AppGlobals.getAppContext().getCacheDir().getAbsolutePath();
    }

    /** One user's directory under the base path, without a trailing slash. */
    public String getUserPath(int userId) {
        return getBasePath() + userId;
    }

    /** The app's own directory on external storage; fails when that storage is not mounted. */
    public String getExternalDirPath(Context context) throws FileNotFoundException {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            throw new FileNotFoundException("external storage not available");
        }
        return dir.getAbsolutePath();
    }

    /** The internal directory holding the app's data (its files directory), without a trailing slash. */
    public String getInternalDataPath() {
        return getFilesDirPath(AppGlobals.getAppContext());
    }

    /** The app's data directory on external storage, or null when that storage is not mounted. */
    public String getExternalDataPath() {
        File dir = AppGlobals.getAppContext().getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** Where users' data lay on external storage: the app's external data directory. */
    public String getExternalUserDataPath() {
        return getExternalDataPath();
    }

    /** The app's SD card directory; fails when external storage is not mounted. */
    public String getSdCardPath() throws FileNotFoundException {
        return getExternalDirPath(AppGlobals.getAppContext());
    }

    /** The data directory in use; user paths are built on the internal base path. */
    public String getDataDir() {
        return getInternalDataPath();
    }

    /** The directory bundled files (scripts) are copied to. */
    public String getFilesPath() {
        return getInternalDataPath();
    }

    /** Whether the data lives in internal storage: user paths are built on {@link #getBasePath()}. */
    public boolean isDataPathInternal() throws FileNotFoundException {
        return getBasePath().startsWith(getInternalDataPath());
    }

    /**
     * The app's own directory on external storage, where files put there by hand (such as a test
     * sku) are read from; the internal data directory when external storage is not mounted.
     */
    public String getDirectoryPath() {
        String external = getExternalDataPath();
        return external == null ? getInternalDataPath() : external;
    }

    /** The directory ink pages are kept in, under the app's external directory; fails when that storage is not mounted. */
    public String getInkFolder() throws FileNotFoundException {
        File dir = new File(getSdCardPath(), "ink");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new FileNotFoundException("cannot create " + dir.getAbsolutePath());
        }
        return dir.getAbsolutePath();
    }

    /** The given context's internal files directory. */
    public String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
