/*
 * Renders a list of MagicImage objects into a PDF with the Android PdfDocument API, one page per
 * image, and writes it to a file. createDocument picks a page width from the size limits and
 * derives the height from the requested format. It then takes a suitably sampled bitmap for each
 * image from the shared magic bitmap cache, or decodes one, and draws it centered on its own page
 * before saving and closing the document.
 */
package com.evernote.android.multishotcamera.util.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import com.evernote.android.bitmap.FileSharingAppAdapter;
import com.evernote.android.bitmap.cache.BitmapCache;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache;
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey;
import com.evernote.android.multishotcamera.util.IoUtil;
import com.evernote.shared.base.core.logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

class PdfCreatorPlatform implements PdfCreator {

    private static final boolean DISABLE_PHOTOS = false;
    /**
     * Scales the bitmap uniformly to fit the canvas and centers it. Example: a 1200x1697 canvas
     * and a 2000x1500 bitmap give scale min(0.6, 1.13) = 0.6, a 1200x900 image, and a vertical
     * offset of (1697 - 900) / 2 = 398.5.
     */
    private static void drawBitmapInCenter(Canvas canvas, Bitmap bitmap) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float scale = Math.min(canvasWidth / (float) bitmapWidth, canvasHeight / (float) bitmapHeight);
        float translateX = (canvasWidth - bitmapWidth * scale) / 2.0f;
        float translateY = (canvasHeight - bitmapHeight * scale) / 2.0f;

        // Save and restore keep this translate and scale from carrying over to later drawing on
        // the same canvas.
        canvas.save();

        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

        canvas.restore();
    }

    private static void saveDocument(PdfDocument document, File file) throws IOException {
        FileOutputStream fis = null;
        try {
            File dir = file.getParentFile();
            // Missing parent directories are created first; if mkdirs fails, an IOException is
            // thrown before any file is opened.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new IOException("Couldn't create parent dir");
                }
            }

            fis = new FileOutputStream(file);
            document.writeTo(fis);
        } finally {
            IoUtil.close(fis);
        }
    }

    @Override
    public void createDocument(List<MagicImage> images, PdfCreationParams params, File file,
                               int burstNth, int[] newSize) throws Exception {
        BitmapCache<MagicCacheKey, MagicImage> cache = MagicBitmapCache.instance().getCache();
        boolean isPhotoMode = false;
        for (MagicImage image : images) {
            if (image.getDetectedMode() == ImageMode.PHOTO) {
                isPhotoMode = true;
                Logger2.debug("PDF - size reduced, detected PHOTO");

                // One PHOTO image anywhere in the list cuts the width cap for the whole document
                // by a third, so 1800 becomes 1200, and later forces a sample size of at least 2.
                burstNth = (burstNth * 2) / 3;
                break;
            }
        }

        PdfDocument document = new PdfDocument();
        // The finally block closes the document whether rendering or saving fails.
        try {
        // Width is the smaller of the requested width and the cap, and the format then fixes the
        // height: width 1200 with A4_VERTICAL gives 1697.
        int width = Math.min(newSize[0], burstNth);
        int height = params.getFormat().getHeight(width);
        int i = 0;
        for (MagicImage image : images) {
            MagicCacheKey originalKey = MagicCacheKey.from(image);
            FileSharingAppAdapter original = cache.getBitmapData(originalKey, false, image);
            com.evernote.android.bitmap.BitmapLoader originalLoader = original.getDecoder();
            int sampleSize = originalLoader.calculateSampleSize(width / 2, height / 2, width, height);
            if (isPhotoMode && sampleSize == 1) {
                sampleSize = 2;
            }
            // reuse the cached bitmap only if it has exactly the sampled size
            Bitmap bitmap = cache.getBitmap(originalKey, true);
            // The cached bitmap is kept only if its size equals the original divided by the sample
            // size, such as 2000x1500 for a 4000x3000 original at size 2. Otherwise the image is
            // decoded again with the same bounds used for the sample size.
            if (bitmap == null
                    || bitmap.getWidth() != original.getSize().getWidth() / sampleSize
                    || bitmap.getHeight() != original.getSize().getHeight() / sampleSize) {
                bitmap = originalLoader.decode(width / 2, height / 2, width, height, null, null);
            }

            // Pages are numbered from 1 and all share the same width and height.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, ++i).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Logger2.debug("PDF - drawing bitmap %dx%d, sample size %d, page size %dx%d",
                    bitmap.getWidth(), bitmap.getHeight(), sampleSize, width, height);
            drawBitmapInCenter(page.getCanvas(), bitmap);

            document.finishPage(page);
        }

        saveDocument(document, file);
        } finally {
            document.close();
        }
    }
}
