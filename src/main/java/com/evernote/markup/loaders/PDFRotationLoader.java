package com.evernote.markup.loaders;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import com.evernote.markupkit.model.DocumentBundle;
import com.evernote.pdfrender.PdfDocument2;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;

import java.io.File;

/**
 * Loads the same PDF file twice, giving the bundle separate original and rotated document objects.
 */
public class PDFRotationLoader extends AsyncTaskLoader {

    private final File file;
    private final SkitchMultipageDomDocument document;
    private Uri uri;

    private String label;

    public PDFRotationLoader(Context context, SkitchMultipageDomDocument document, File file, String s, String s2, Uri uri) {
        super(context);
        this.file = file;
        this.document = document;
        // The label always starts null, so loading always sets an empty label.
        label = null;
        this.uri = uri;

    }

    @Override
    public Object loadInBackground() {
        try {
            PdfDocument2 pdfDocument2original = new PdfDocument2();
            pdfDocument2original.setFile(file);
            pdfDocument2original.load();

            PdfDocument2 pdfDocument2rotated = new PdfDocument2();
            pdfDocument2rotated.setFile(file);
            pdfDocument2rotated.load();
            DocumentBundle documentBundle = new DocumentBundle();
            documentBundle.setDocument(document);
            documentBundle.setFile(file);
            documentBundle.setUri(uri);
            documentBundle.setRotatedPdfDocument(pdfDocument2rotated);
            documentBundle.setPdfDocument(pdfDocument2original);

            if (label == null) {
                // The title is read, but the stored label stays empty.
                pdfDocument2original.readTitle();
                label = "";
            }
            documentBundle.setLabel(label);
            documentBundle.setMetadata(pdfDocument2original.getMetadata());

            return documentBundle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
