/*
 * Background loader that opens a PDF file and packages it into a DocumentBundle together with the
 * given multipage document and Uri. The same file is loaded into two separate PdfDocument objects,
 * one set as the original document and one as the rotated document.
 */
package com.evernote.markup.loaders;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import com.evernote.markupkit.model.DocumentBundle;
import com.evernote.pdfrender.PdfDocument;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;

import java.io.File;

public class PDFRotationLoader extends AsyncTaskLoader {

    private final File file;
    private final SkitchMultipageDomDocument document;
    private Uri uri;

    private String label;

    public PDFRotationLoader(Context context, SkitchMultipageDomDocument document, File file, String s, String s2, Uri uri) {
        super(context);
        this.file = file;
        this.document = document;
        // label starts null, so the first load takes the readTitle branch below.
        label = null;
        this.uri = uri;

    }

    @Override
    public Object loadInBackground() {
        try {
            PdfDocument originalDocument = new PdfDocument();
            originalDocument.setFile(file);
            originalDocument.load();

            PdfDocument rotatedDocument = new PdfDocument();
            rotatedDocument.setFile(file);
            rotatedDocument.load();
            DocumentBundle documentBundle = new DocumentBundle();
            documentBundle.setDocument(document);
            documentBundle.setFile(file);
            documentBundle.setUri(uri);
            documentBundle.setRotatedPdfDocument(rotatedDocument);
            documentBundle.setPdfDocument(originalDocument);

            // Once set here the label is non-null, so a repeated load on the same loader instance
            // skips readTitle.
            if (label == null) {
                originalDocument.readTitle();
                label = "";
            }
            documentBundle.setLabel(label);
            documentBundle.setMetadata(originalDocument.getMetadata());

            return documentBundle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
