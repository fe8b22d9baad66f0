// Stands in for the maker's PDF render library (com.evernote.pdfrender), whose renderer is not shipped here:
// a document keeps its file and settings, but it has no pages to offer and renders none.
package com.evernote.pdfrender;

import android.graphics.Point;
import android.graphics.PointF;

import com.evernote.pdfrender.bitmap.PdfBitmap;

import common.bitmap.pool.BitmapPool;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PdfDocument implements Closeable {
    private File file;
    private boolean loaded;
    private int thumbnailWidth;
    private int maxPageWidth;
    private PageRenderListener pageRenderListener;
    private BitmapPool<PdfBitmap> bitmapPool;

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** Opens the set file; a missing file cannot be opened. */
    public void load() throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("PDF file not found: " + file);
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The document title; without a renderer none is read. */
    public String readTitle() {
        return null;
    }

    /** The document's info dictionary; without a renderer it is empty. */
    public Map<String, String> getMetadata() {
        return new HashMap<>();
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setMaxPageWidth(int maxPageWidth) {
        this.maxPageWidth = maxPageWidth;
    }

    public void setPageRenderListener(PageRenderListener pageRenderListener) {
        this.pageRenderListener = pageRenderListener;
    }

    public void setBitmapPool(BitmapPool<PdfBitmap> bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /** No renderer: no page is read from the file. */
    public int getPageCount() {
        return 0;
    }

    public PointF getPageDimensions(int page) throws IOException {
        throw new IOException("no PDF renderer: page " + page + " has no dimensions");
    }

    public Point getPageSize(int page) throws IOException {
        throw new IOException("no PDF renderer: page " + page + " has no size");
    }

    public PdfBitmap renderPage(int page) throws IOException {
        throw new IOException("no PDF renderer: page " + page + " is not rendered");
    }

    /** Lets go of the rendered page bitmaps. */
    public void release() {
        bitmapPool = null;
    }

    @Override
    public void close() throws IOException {
        loaded = false;
    }
}
