// Stands in for the markup kit (com.evernote.markupkit): the display name of a shared file.
package com.evernote.markupkit;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class FileNameResolver {
    public String getFileName(Uri uri, ContentResolver resolver) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    return c.getString(0);
                }
            } catch (Exception ignored) {
                // fall back to the path
            }
        }
        return uri.getLastPathSegment();
    }
}
