/*
 * Renders one PDF page off the main thread for a thumbnail. doInBackground asks the PdfDocument
 * for the page and stores its bitmap in the optional cache. onPostExecute hands the bitmap to the
 * view only if the view still exists and still shows the same page. The view is held through a
 * SoftReference, and setCache must be called before execute for the result to be cached.
 */
package com.evernote.pdf.tasks;

import android.os.AsyncTask;

import com.evernote.pdfrender.PdfDocument;
import com.evernote.pdfrender.bitmap.PdfBitmap;
import com.evernote.pdfrender.bitmap.PdfBitmapCache;
import com.evernote.pdf.views.PDFThumbnailView;

import java.lang.ref.SoftReference;

public class PDFImageLoadTask extends AsyncTask<Void, Void, PdfBitmap> {
    private int pageNumber;
    private SoftReference<PDFThumbnailView> viewRef;
    private final PdfDocument producer;
    private PdfBitmapCache cache;

    public PDFImageLoadTask(PDFThumbnailView view, PdfDocument producer, int pageNumber) {
        this.viewRef = new SoftReference<PDFThumbnailView>(view);
        this.producer = producer;
        this.pageNumber = pageNumber;
    }

    private PdfBitmap getBitmapFromProducer(Integer integer) throws Exception {
        return producer.renderPage(integer.intValue());
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void setCache(PdfBitmapCache cache) {
        this.cache = cache;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    protected PdfBitmap doInBackground(Void... params) {
        try {
            PdfBitmap pdfBitmap = getBitmapFromProducer(Integer.valueOf(this.pageNumber));
            if (this.cache != null) {
                this.cache.put(this.producer, pageNumber, pdfBitmap.getBitmap());
            }
            return pdfBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(PdfBitmap result) {
        if (this.viewRef.get() != null && result != null) {
            PDFThumbnailView holder = this.viewRef.get();
            // Rows may be rebound while rendering runs; if a task for page 3 finishes after its
            // view now shows page 7, the stale bitmap is dropped.
            if (holder.getPageNumber() == this.pageNumber) {
                holder.setImageBitmap(result.getBitmap());
            }
        }
    }
}
