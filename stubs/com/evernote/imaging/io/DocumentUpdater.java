// Stands in for the markup kit's image reader (com.evernote.imaging.io): brings a parsed document's bitmaps in from
// its working folder. Without the archive reader no parsed document reaches it, so it leaves the document as is.
package com.evernote.imaging.io;

import com.evernote.markupkit.model.DocumentInfo;
import com.evernote.skitchkit.models.SkitchDomDocument;

public class DocumentUpdater {
    private final DocumentInfo documentInfo;
    private final ImageReader imageReader;

    public DocumentUpdater(DocumentInfo documentInfo, ImageReader imageReader) {
        this.documentInfo = documentInfo;
        this.imageReader = imageReader;
    }

    public void update(SkitchDomDocument document) {
    }
}
