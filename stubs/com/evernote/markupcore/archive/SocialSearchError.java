// Stands in for the markup core's archive writers (com.evernote.markupcore.archive): the PNG writer. The real writer
// also embeds the markup document in the image; that format is not shipped here, so the rendered image alone is
// written.
package com.evernote.markupcore.archive;

import android.graphics.Bitmap;

import com.evernote.skitchkit.models.SkitchDomDocument;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class SocialSearchError implements ArchiveWriter {
    @Override
    public void write(File workingDirectory, SkitchDomDocument document, Bitmap bitmap, OutputStream out) throws IOException {
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            throw new IOException("PNG encoding failed");
        }
    }
}
