// Stands in for the markup core's archive format (com.evernote.markupcore.archive): a picture is saved again in the
// format it came in (JPEG stays JPEG, anything else is written as PNG).
package com.evernote.markupcore.archive;

import android.content.Context;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class CompressFormatDetector {
    private final Context context;

    public CompressFormatDetector(Context context) {
        this.context = context;
    }

    public PaymentManager detect(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        boolean jpeg = "image/jpeg".equals(options.outMimeType);
        return new PaymentManager(jpeg ? CompressFormat.JPEG : CompressFormat.PNG);
    }
}
