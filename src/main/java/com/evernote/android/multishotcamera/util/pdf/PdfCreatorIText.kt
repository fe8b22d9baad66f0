/*
 * Writes a list of images into a PDF file with one image per page. Every page has the same size,
 * and each image is scaled to fit its page and centered on it. Construction runs init, which reads
 * a license from the app's assets and records whether that worked. createDocument checks that flag
 * first and throws when it is false. For each image, the bitmap comes from the shared
 * MagicBitmapCache and goes through drawImageInCenter before the next page starts. The output
 * stream is closed in a finally block whatever happens.
 */
package com.evernote.android.multishotcamera.util.pdf

import logging.Logger
import android.content.Context

import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey
import com.evernote.android.multishotcamera.util.IoUtil
import com.evernote.shared.base.core.logging.Logger2

import e.j.b.b
import e.j.b.c
import e.j.c.j0
import e.j.c.j_2
import e.j.c.r_2
import e.j.c.t0.g3

import java.io.File
import java.io.FileOutputStream

internal class PdfCreatorIText(private val mContext: Context) : PdfCreator {

    /**
     * Set only by init during construction. If that load fails, this instance stays unusable,
     * since nothing sets the flag again.
     */
    private var LICENSE_LOADED: Boolean = false

    init {
        init()
    }

    override fun createDocument(magicImages: List<MagicImage>, params: PdfCreationParams, targetFile: File, scale: Int, documentSize: IntArray) {
        if (!LICENSE_LOADED) {
            throw c("License key wasn't loaded")
        }
        val cache = MagicBitmapCache.instance().cache
        // The page is as wide as the widest image but no wider than scale. For example, a widest
        // image of 3000 with scale 1600 gives 1600, and a widest image of 900 gives 900. The
        // height then follows from the chosen format.
        val pageWidth = Math.min(documentSize[0], scale)
        val pageHeight = params.format.getHeight(pageWidth)
        val documentRectangle = j0(0f, 0f, pageWidth.toFloat(), pageHeight.toFloat())
        val documentMargin = 0f
        val document = j_2(documentRectangle, documentMargin, documentMargin, documentMargin, documentMargin)
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(targetFile)
            g3.M(document, outputStream)
            document.open()

            if (!document.j()) {
                Logger2.error("PDF document isn't open")
            }
            for (magicImage in magicImages) {
                // The !! throws a NullPointerException when the cache returns no data, and that
                // exception propagates out of createDocument.
                val thumbnail = cache.getBitmapData(MagicCacheKey.from(magicImage), true, magicImage)!!

                val im = r_2.b0(thumbnail.source)
                drawImageInCenter(document, im, pageWidth.toFloat(), pageHeight.toFloat())
                document.c()
            }

            // A failure while closing is logged and thrown again; the stream is still closed
            // by the finally block.
            try {
                document.close()
            } catch (e: Exception) {
                // log the failure
                Logger.log(6, null, e, null)
                throw e
            }
        } finally {
            IoUtil.close(outputStream)
        }
    }

    private fun drawImageInCenter(document: j_2, image: r_2, pageWidth: Float, pageHeight: Float) {
        val imgWidth = image.u()
        val imgHeight = image.o()
        // Taking the smaller ratio keeps the aspect ratio and makes both sides fit. For example, a
        // 600x400 image on a 1200x1600 page gets min(2, 4) = 2, which is 200 percent. That leaves
        // an offset of 0 horizontally and (1600 - 800) / 2 = 400 vertically.
        val scale = Math.min(pageWidth / imgWidth, pageHeight / imgHeight)
        val scalePercents = 100f * scale
        image.B0(scalePercents)
        val widthGapsHalf = (pageWidth - imgWidth * scale) / 2f
        val heightGapsHalf = (pageHeight - imgHeight * scale) / 2f
        image.C0(widthGapsHalf, heightGapsHalf)
        document.a(image)
    }

    private fun init() {
        try {
            val `is` = mContext.assets.open("itextkey.xml")
            // loads the iText license key
            b.e(`is`)
            LICENSE_LOADED = true
        } catch (e: Exception) {
            // log the failure
            Logger.log(6, null, e, null)
            LICENSE_LOADED = false
        }

    }
}
