package com.evernote.pdf.views;

import android.view.View;

import com.evernote.pdfrender.bitmap.PdfBitmap;

/**
 * A page view of a scrolling PDF: it shows the bitmap rendered for its page and can give it back
 * so the bitmap returns to the pool when the page leaves the preload window.
 */
public interface PdfPage {
    PdfBitmap getPDFBitmap();

    void setPDFBitmap(PdfBitmap bitmap);

    View getView();
}
