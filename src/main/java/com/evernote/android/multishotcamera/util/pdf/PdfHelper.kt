/*
 * Creates PDF files from the images in MagicImageContainer and turns single-page PDF bytes into a
 * JPEG. Construction passes the context to Global.a and logs any Throwable instead of rethrowing
 * it. createPdf builds two sources over the container's images: one is reduced to the largest
 * cached width and height, and the other is collected into a list. Zipping them runs the PDF
 * creator only after both are ready, and the zipped result is the target file. The companion holds
 * the heap-based page size cap, a header check for PDF bytes and the single-page rendering path.
 */
package com.evernote.android.multishotcamera.util.pdf

import logging.Logger
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.util.FileUtils
import com.evernote.android.multishotcamera.util.IoUtil
import com.evernote.android.multishotcamera.util.PerformanceTracker
import com.evernote.shared.base.core.logging.Logger2
import com.radaee.pdf.Document
import com.radaee.pdf.Global
import com.radaee.pdf.Matrix

import io.reactivex.Single

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.Charset

/**
 * Helper to build PDF preview or to create PDF document.
 */
class PdfHelper(private val mContextWrapper: ContextWrapper) {

    init {
        initialize()
    }

    private fun initialize() {
        try {
            Global.a(mContextWrapper)
        } catch (throwable: Throwable) {
            // log the failure
            Logger.log(6, null, throwable, null)
        }
    }

    fun createPdf(parameters: PdfCreationParams): Single<File> {
        val cache = MagicBitmapCache.instance().cache
        val tracker = PerformanceTracker.get(7)

        // The tracker starts when this source is subscribed, and the reduce work after observeOn
        // runs on the IO scheduler.
        val source = MagicImageContainer.instance().iterate(false)
            .doOnSubscribe {
                tracker.start()
                Logger2.info("PDF - start creation")
            }.observeOn(io.reactivex.schedulers.Schedulers.io())
        // The seed is one mutable array holding the maximum width and height, which the reducer
        // updates in place and returns. For example, images of 800x600 and 640x1200 reduce to
        // [800, 1200]. With no images the result stays [0, 0].
        val seed = IntArray(2)
        val reducer = io.reactivex.functions.BiFunction<IntArray, MagicImage, IntArray> { oldSum, next ->
            val currentDimen = cache.getSize(next)!!
            oldSum[0] = Math.max(oldSum[0], currentDimen.width)
            oldSum[1] = Math.max(oldSum[1], currentDimen.height)
            oldSum
        }
        // reduces all images to the largest width and height
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(seed, "seed is null")
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(reducer, "reducer is null")
        val singleDocumentSize = source.reduce(seed, reducer)

        val images = MagicImageContainer.instance().iterate(false).toList()

        // zip waits for both the maximum size and the image list, so the creator gets the pages
        // and their bounding size together. An error in either source fails the whole result.
        return Single.zip(
            singleDocumentSize, images,
            io.reactivex.functions.BiFunction<IntArray, List<MagicImage>, File> { documentSize, magicImages ->
                val scale = maxPageSize
                val creator = PdfCreator.Factory.create(mContextWrapper)
                val targetFile = MagicImageContainer.instance().pdfFileHelper.getPdfFile(mContextWrapper)
                // The target file is created before the creator writes into it.
                FileUtils.createFile(targetFile)
                creator.createDocument(magicImages, parameters, targetFile, scale, documentSize)

                targetFile
            }
        )
            .doOnEvent { pdfFile, _ ->
                if (pdfFile != null) {
                    Logger2.info("PDF - finish creation, file size %d", pdfFile.length())
                }
                tracker.stop()
            }
    }

    companion object {
        private val ASCII = Charset.forName("US-ASCII")

        internal const val USE_ITEXT_FOR_PDF_CREATION = true

        /**
         * @return max possible page size of a generated PDF image
         */
        private val maxPageSize: Int
            get() {
                // The cap grows with the heap limit. For example, a 192 MB limit falls in the
                // middle band and allows 1200.
                val maxMemoryMb = Runtime.getRuntime().maxMemory() / 1024 / 1024
                return if (maxMemoryMb < 128) {
                    800
                } else if (maxMemoryMb < 256) {
                    1200
                } else {
                    1600
                }
            }

        /**
         * @return `true` if this content holds a PDF document.
         */
        @JvmStatic
        fun isPdf(content: ByteArray): Boolean {
            // look for %PDF- in the first 5 bytes
            val prefix = String(content, 0, Math.min(content.size, 5), ASCII)
            // Content shorter than five bytes gives a shorter prefix that cannot match, so empty
            // or tiny input returns false.
            return prefix.startsWith("%PDF-")
        }

        /**
         * Converts PDF to a JPEG image.
         *
         * @param pdf must contain a valid PDF document that has only one page
         * @return converted JPEG image or `null`
         */
        @JvmStatic
        fun pdfToPng(pdf: ByteArray): ByteArray? {
            Logger2.info("Start converting PDF to PNG")
            val document = Document()
            document.g(pdf, null)

            val pageCount = document.c()
            // A document with more than one page only logs a warning and still renders its first
            // page. Zero pages returns null.
            if (pageCount != 1) {
                Logger2.warn("Wrong page count %d", pageCount)

                if (pageCount < 1) {
                    return null
                }
            }

            val page0 = document.b(0)
            val widthPoints = document.e(0)
            val heightPoints = document.d(0)
            val width = widthPoints.toInt()
            // Page dimensions in points are truncated to whole pixels.
            val height = heightPoints.toInt()

            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            // The canvas is filled white first, so any parts of the bitmap the page leaves
            // untouched come out white in the JPEG, which has no alpha.
            canvas.drawColor(Color.WHITE)

            // one image pixel per PDF point (1/72 of an inch)
            val pdfPointToImagePixel = 1f
            var pageRect = Matrix(pdfPointToImagePixel, -pdfPointToImagePixel, 0f, height * pdfPointToImagePixel)

            val rendered = page0.a(bmp, pageRect)
            if (!rendered) {
                Logger2.warn("Couldn't create PDF to bitmap")
                return null
            }

            var output: ByteArrayOutputStream? = null
            try {
                output = ByteArrayOutputStream()
                // Quality 100 is the highest JPEG quality setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
                return output.toByteArray()
            } finally {
                IoUtil.close(output)
            }
        }
    }

}
