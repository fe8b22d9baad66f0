/*
 * Callback receiving a download's URI, a status code, a long value and extra objects.
 */
package download;

import android.net.Uri;

public interface DownloadListener {
    public void onDownloadStatus(Uri uri, int status, long statusMsg, Object[] extra);
}
