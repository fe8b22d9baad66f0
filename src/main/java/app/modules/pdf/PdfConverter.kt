/*
 * Renders a WebView's content into an A4 PdfDocument. It scales the view to the page width and
 * draws it once per page, each time shifted up by one slice. It then writes the document to the
 * file and reports through PdfCallback.
 */
package app.modules.pdf

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.webkit.WebView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Prints what a web view shows into a PDF file, A4 pages at the view's width.
 */
class PdfConverter {

    interface PdfCallback {
        fun onSuccess()

        fun onFailure()
    }

    /** Draws [webView]'s whole content page by page into [file]; runs on the main thread. */
    fun convert(context: Context, webView: WebView, file: File, callback: PdfCallback) {
        val width = webView.width
        // A width of 0 fails before the scale division.
        if (width <= 0) {
            callback.onFailure()
            return
        }
        val scale = PAGE_WIDTH.toFloat() / width
        // contentHeight is in CSS pixels, so it is scaled by density. It is never below the view
        // height, which gives at least one page.
        val contentHeight = (webView.contentHeight * context.resources.displayMetrics.density).toInt().coerceAtLeast(webView.height)
        // Width 1190 gives scale 0.5 and 1684-pixel slices, so content of 4000 pixels becomes 3
        // pages.
        val sliceHeight = (PAGE_HEIGHT / scale).toInt()
        val document = PdfDocument()
        try {
            var top = 0
            var pageNumber = 1
            while (top < contentHeight) {
                val page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber++).create())
                val canvas = page.canvas
                canvas.scale(scale, scale)
                canvas.translate(0f, -top.toFloat())
                canvas.clipRect(0, top, width, top + sliceHeight)
                webView.draw(canvas)
                document.finishPage(page)
                top += sliceHeight
            }
            FileOutputStream(file).use { document.writeTo(it) }
        } catch (e: IOException) {
            callback.onFailure()
            return
        } finally {
            // The document is closed on every path, and onSuccess runs only after that.
            document.close()
        }
        callback.onSuccess()
    }

    private companion object {
        /**
         * 595×842 points is A4.
         */
        const val PAGE_WIDTH = 595
        const val PAGE_HEIGHT = 842
    }
}
