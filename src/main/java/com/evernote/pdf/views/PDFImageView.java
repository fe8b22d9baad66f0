/*
 * ImageView that holds a PdfBitmap as a PdfPage and draws only while that bitmap exists and has
 * not been recycled. setPDFBitmap stores the wrapper and shows its bitmap, and getView returns the
 * view itself.
 */
package com.evernote.pdf.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evernote.pdfrender.bitmap.PdfBitmap;

@SuppressLint("AppCompatCustomView")
public class PDFImageView extends ImageView implements PdfPage {
    private PdfBitmap bitmap;

    public PDFImageView(Context context) {
        super(context);
    }

    public PDFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public PdfBitmap getPDFBitmap() {
        return this.bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipping super.onDraw avoids drawing a recycled Bitmap, which Android rejects with an
        // exception; until setPDFBitmap is called, nothing is drawn.
        if (!(this.bitmap == null || this.bitmap.getBitmap() == null || this.bitmap.getBitmap().isRecycled())) {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setPDFBitmap(PdfBitmap bitmap) {
        this.bitmap = bitmap;
        // The argument must be non-null, since its bitmap is read immediately.
        setImageBitmap(bitmap.getBitmap());
    }

    @Override
    public View getView() {
        return this;
    }
}
