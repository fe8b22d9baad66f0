// Stands in for the markup kit's image reader (com.evernote.imaging.io): decodes the picture behind a uri.
package com.evernote.imaging.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageReader {
    private final Context context;

    public ImageReader(Context context) {
        this.context = context;
    }

    public Bitmap readBitmap(Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        }
    }
}
