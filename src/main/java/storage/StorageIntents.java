package storage;

import android.content.Intent;

/**
 * Reads the media broadcasts about external storage.
 */
public final class StorageIntents {

    private StorageIntents() {
    }

    /** The storage was taken out, cleanly or not. */
    public static boolean isMediaRemoved(Intent intent) {
        String action = intent.getAction();
        return Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action);
    }

    /** The storage can't be used: removed, unmounted, being ejected or shared. */
    public static boolean isStorageUnavailable(Intent intent) {
        String action = intent.getAction();
        return isMediaRemoved(intent)
                || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_EJECT.equals(action)
                || Intent.ACTION_MEDIA_SHARED.equals(action);
    }
}
