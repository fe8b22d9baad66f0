// Stands in for Radaee PDF's Document and Page (open a PDF from memory, page sizes, render a page), handing on to Android's PdfRenderer; members under the shortened names the code calls.
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Document {

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private File file;

    /** OpenMem: returns 0 when the bytes open as a PDF, -1 otherwise (a password is not supported). */
    public int g(byte[] data, String password) {
        try {
            File dir = Global.context != null ? Global.context.getCacheDir() : null;
            file = File.createTempFile("radaee", ".pdf", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            return 0;
        } catch (IOException | RuntimeException e) {
            Close();
            return -1;
        }
    }

    /** GetPageCount */
    public int c() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /** GetPage */
    public Page b(int pageNo) {
        return new Page(this, pageNo);
    }

    /** GetPageWidth, in points */
    public float e(int pageNo) {
        try (PdfRenderer.Page page = renderer.openPage(pageNo)) {
            return page.getWidth();
        }
    }

    /** GetPageHeight, in points */
    public float d(int pageNo) {
        try (PdfRenderer.Page page = renderer.openPage(pageNo)) {
            return page.getHeight();
        }
    }

    public void Close() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (IOException ignored) {
            // closing a read-only descriptor
        }
        renderer = null;
        descriptor = null;
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    public static class Page {
        private final Document document;
        private final int pageNo;

        Page(Document document, int pageNo) {
            this.document = document;
            this.pageNo = pageNo;
        }

        /** RenderToBmp: draws the page into the bitmap through the matrix; false if it cannot. */
        public boolean a(Bitmap bitmap, Matrix matrix) {
            if (document.renderer == null) {
                return false;
            }
            try (PdfRenderer.Page page = document.renderer.openPage(pageNo)) {
                android.graphics.Matrix transform = new android.graphics.Matrix();
                transform.setScale(matrix.sx, -matrix.sy);
                transform.postTranslate(matrix.x0, matrix.sy * page.getHeight() + matrix.y0);
                page.render(bitmap, null, transform, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
    }
}
