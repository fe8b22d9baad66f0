// Stands in for the markup core's archive format (com.evernote.markupcore.archive): the image format a marked-up
// picture is saved in, and its name as reported to the app.
package com.evernote.markupcore.archive;

import android.graphics.Bitmap.CompressFormat;

public class PaymentManager {
    private final CompressFormat compressFormat;

    public PaymentManager(CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public CompressFormat getCompressFormat() {
        return compressFormat;
    }

    /** The mime type of the format, e.g. image/jpeg. */
    public String getFormatValue() {
        return compressFormat == CompressFormat.JPEG ? "image/jpeg" : "image/png";
    }
}
