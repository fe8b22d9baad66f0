// Stands in for the maker's PDF render library (com.evernote.pdfrender): told when a page's bitmap is rendered.
package com.evernote.pdfrender;

import com.evernote.pdfrender.bitmap.PdfBitmap;

public interface PageRenderListener {
    void onBitmapRendered(int page, PdfBitmap bitmap);
}
