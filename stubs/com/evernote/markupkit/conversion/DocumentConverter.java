// Stands in for the markup kit's converter (com.evernote.markupkit): it would unpack the markup document stored
// inside an archived (already marked up) image. The archive reader is not shipped here, so no image counts as
// carrying metadata and every image opens as a fresh document.
package com.evernote.markupkit.conversion;

import android.content.Context;
import android.net.Uri;

import com.evernote.markupkit.model.DocumentInfo;

public class DocumentConverter {
    private final DocumentInfo documentInfo;

    public DocumentConverter(Context context, DocumentInfo documentInfo) {
        this.documentInfo = documentInfo;
    }

    public boolean hasMetadata() {
        return false;
    }

    public Uri getImageUri() {
        return documentInfo.getDataUri();
    }

    public void prepare(DocumentInfo documentInfo) {
    }
}
