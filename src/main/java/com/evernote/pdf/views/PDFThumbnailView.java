/*
 * ImageView bound to one page number. It shows a thumbnail from a shared PdfBitmapCache when the
 * cache holds a usable bitmap; otherwise it starts a PDFImageLoadTask, which renders the page,
 * fills the cache and sets the bitmap only if this view still shows that page. While it holds no
 * bitmap it is a placeholder and ignores layout requests. Detaching from the window drops the
 * cache, so setCache must be called again before later loads use it.
 */
package com.evernote.pdf.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evernote.pdfrender.PdfDocument;
import com.evernote.pdfrender.bitmap.PdfBitmapCache;
import com.evernote.pdf.tasks.PDFImageLoadTask;

@SuppressLint("AppCompatCustomView")
public class PDFThumbnailView extends ImageView {
    private PdfBitmapCache cache;
    private int pageNumber;
    private boolean placeholder;

    public PDFThumbnailView(Context context) {
        super(context);
    }

    public PDFThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void loadBitmap(PdfDocument producer) {
        PDFImageLoadTask task = new PDFImageLoadTask(this, producer, this.pageNumber);
        task.setCache(this.cache);
        task.execute(new Void[0]);
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void showPage(PdfDocument producer, int pageNumber) {
        Bitmap bitmap = null;
        // The page number is set before loading so the task's later getPageNumber check matches
        // this request; rebinding to another page makes earlier tasks discard their results.
        setPageNumber(pageNumber);
        if (this.cache != null) {
            bitmap = this.cache.get(producer, pageNumber);
        }
        // A recycled cached bitmap counts as missing and the page is rendered again.
        if (bitmap == null || bitmap.isRecycled()) {
            loadBitmap(producer);
        } else {
            setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.cache = null;
    }

    @Override
    public void requestLayout() {
        // While no bitmap is shown, layout requests are dropped, including the one setImageBitmap
        // triggers. The placeholder flag is therefore set before super.setImageBitmap runs.
        if (!this.placeholder) {
            super.requestLayout();
        }
    }

    public void setCache(PdfBitmapCache cache) {
        this.cache = cache;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            this.placeholder = true;
        } else {
            this.placeholder = false;
        }
        super.setImageBitmap(bm);
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
