// Stands in for the markup kit's model (com.evernote.markupkit): a loaded PDF with its markup document.
package com.evernote.markupkit.model;

import android.net.Uri;

import com.evernote.pdfrender.PdfDocument;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;

import java.io.File;
import java.util.Map;

public class DocumentBundle {
    private SkitchMultipageDomDocument document;
    private File file;
    private Uri uri;
    private PdfDocument pdfDocument;
    private PdfDocument rotatedPdfDocument;
    private String label;
    private Map<String, String> metadata;

    public SkitchMultipageDomDocument getDocument() {
        return document;
    }

    public void setDocument(SkitchMultipageDomDocument document) {
        this.document = document;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public PdfDocument getPdfDocument() {
        return pdfDocument;
    }

    public void setPdfDocument(PdfDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    public PdfDocument getRotatedPdfDocument() {
        return rotatedPdfDocument;
    }

    public void setRotatedPdfDocument(PdfDocument rotatedPdfDocument) {
        this.rotatedPdfDocument = rotatedPdfDocument;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }
}
