// Stands in for the markup core's archive writers (com.evernote.markupcore.archive). The real writer also embeds
// the markup document in the image; that format is not shipped here, so the rendered image alone is written.
package com.evernote.markupcore.archive;

import android.graphics.Bitmap;

import com.evernote.skitchkit.models.SkitchDomDocument;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class JpegArchiveWriter implements ArchiveWriter {
    @Override
    public void write(File workingDirectory, SkitchDomDocument document, Bitmap bitmap, OutputStream out) throws IOException {
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
            throw new IOException("JPEG encoding failed");
        }
    }
}
