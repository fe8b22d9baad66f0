/*
 * Copies the content at a Uri into a PDF temp file in the app cache and loads it as a
 * DocumentBundle whose original and rotated PdfDocument objects are both read from that temp file.
 * InputTypeHelper first tries to prepare the file and supply a multipage document. If it throws
 * FileSharingAppAdapter, the raw bytes are streamed through the ContentResolver instead and an
 * empty document is used. After a load, callers read isFailed to tell an unreadable file from
 * other failures, since both return null.
 */
package com.evernote.markup.loaders;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.evernote.markupkit.FileNameResolver;
import com.evernote.markupkit.model.DocumentBundle;
import com.evernote.pdfrender.PdfDocument;
import com.evernote.skitchkit.models.SkitchMultiPageDomDocumentImpl;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;
import com.evernote.skitchkit.views.handlers.input.FileSharingAppAdapter;
import com.evernote.skitchkit.views.handlers.input.InputTypeHelper;
import com.evernote.util.ErrorReporter;

import docs.pdf.core.errors.UnreadableFileException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TempFileLoader extends AsyncTaskLoader {
    /**
     * Set only for UnreadableFileException and reset at the start of every load, so it describes
     * the most recent load only.
     */
    private boolean failed;
    private final Uri uri;

    public TempFileLoader(Context context, Uri uri) {
        super(context);
        this.uri = uri;
    }

    public boolean isFailed() {
        return this.failed;
    }

    @Override
    public Object loadInBackground() {
        String str;
        DocumentBundle documentBundle = null;
        SkitchMultipageDomDocument document;
        this.failed = false;
        // A null Uri returns null without setting failed.
        if (this.uri != null) {
            ContentResolver contentResolver = getContext().getContentResolver();
            File cacheDir = getContext().getCacheDir();
            try {
                // Each load creates a new temp file, and the bundle keeps that file as its own.
                File createTempFile = File.createTempFile("temp", "pdf", cacheDir);
                try {
                    document = new InputTypeHelper().prepare(new File(this.uri.getPath()), createTempFile).getDocument();
                } catch (FileSharingAppAdapter e) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                         InputStream openInputStream = contentResolver.openInputStream(this.uri)) {
                        // Copies in 524288-byte (512 KiB) chunks until read returns -1 at end of
                        // stream; try-with-resources closes both streams even if a read or write
                        // throws.
                        byte[] bArr = new byte[524288];
                        for (int i = openInputStream.read(bArr); i != -1; i = openInputStream.read(bArr)) {
                            fileOutputStream.write(bArr, 0, i);
                        }
                    }
                    document = null;
                } catch (UnreadableFileException e) {
                    this.failed = true;
                    return null;
                }
                PdfDocument pdfDocument = new PdfDocument();
                pdfDocument.setFile(createTempFile);
                pdfDocument.load();
                PdfDocument rotatedPdfDocument = new PdfDocument();
                rotatedPdfDocument.setFile(createTempFile);
                rotatedPdfDocument.load();
                DocumentBundle documentBundle2 = new DocumentBundle();
                // A null document, which comes from the fallback copy path, is replaced by an
                // empty SkitchMultiPageDomDocumentImpl, so the bundle always holds one.
                documentBundle2.setDocument(document == null ? new SkitchMultiPageDomDocumentImpl() : document);
                documentBundle2.setFile(createTempFile);
                documentBundle2.setRotatedPdfDocument(rotatedPdfDocument);
                documentBundle2.setPdfDocument(pdfDocument);
                documentBundle2.setUri(this.uri);
                pdfDocument.readTitle();
                if (TextUtils.isEmpty("")) {
                    str = new FileNameResolver().getFileName(this.uri, getContext().getContentResolver());
                } else {
                    str = "";
                }
                // The label is the name that FileNameResolver derives from the Uri through the
                // content resolver.
                documentBundle2.setLabel(str);
                documentBundle2.setMetadata(pdfDocument.getMetadata());
                documentBundle = documentBundle2;
            } catch (Exception e) {
                // Other failures are reported and printed, leave failed false and return null; a
                // failure inside ErrorReporter itself is swallowed, so the stack trace still
                // prints.
                try {
                    ErrorReporter.report(e);
                } catch (Exception ignored) {
                    // failures while reporting are ignored
                }
                e.printStackTrace();
            }
        }
        return documentBundle;
    }
}
