// Stands in for the markup core's archive writers (com.evernote.markupcore.archive): write a marked-up image.
package com.evernote.markupcore.archive;

import android.graphics.Bitmap;

import com.evernote.skitchkit.models.SkitchDomDocument;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface ArchiveWriter {
    void write(File workingDirectory, SkitchDomDocument document, Bitmap bitmap, OutputStream out) throws IOException;
}
