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
}
