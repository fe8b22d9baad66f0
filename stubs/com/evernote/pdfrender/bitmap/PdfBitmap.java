// Stands in for the maker's PDF render library (com.evernote.pdfrender): a rendered page's bitmap.
package com.evernote.pdfrender.bitmap;

import android.graphics.Bitmap;

import common.bitmap.pool.DebugInfo;

public class PdfBitmap implements DebugInfo {
    private Bitmap bitmap;

    public PdfBitmap() {
    }

    public PdfBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
