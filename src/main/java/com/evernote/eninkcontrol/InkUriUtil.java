package com.evernote.eninkcontrol;

import android.net.Uri;

import com.evernote.client.AccountInfo;
import com.evernote.publicinterface.NotesContract;

/** Where the editor loads an ink resource from: this device's copy, or the account's service. */
public final class InkUriUtil {

    private InkUriUtil() {
    }

    public static Uri getInkUri(AccountInfo info, boolean useLocalUrl, String resourceGuid) {
        if (useLocalUrl) {
            return Uri.withAppendedPath(NotesContract.Resources.CONTENT_URI, resourceGuid);
        }
        return ResourceUriBuilder.build(info.getServiceUrl(), null, resourceGuid);
    }
}
