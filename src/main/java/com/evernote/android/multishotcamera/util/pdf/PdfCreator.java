package com.evernote.android.multishotcamera.util.pdf;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.multishotcamera.magic.image.MagicImage;

import java.io.File;
import java.util.List;

/**
 * Produces a PDF from a list of images; implementations choose how pages are sized and drawn.
 */
interface PdfCreator {

    final class Factory {
        private static PdfCreator INSTANCE;

        private Factory() {
            throw new UnsupportedOperationException();
        }

        /**
         * Lazily creates one shared instance that is reused for every caller; the first context
         * passed wins. Not synchronized, so concurrent first calls can each build one.
         */
        public static PdfCreator create(@NonNull Context context) {
            if (INSTANCE == null) {
                INSTANCE = new PdfCreatorIText(context);
            }

            return INSTANCE;
        }
    }

    /**
     * Create a PDF document using the given format and store it at the location of the supplied file.
     */
    void createDocument(List<MagicImage> images, PdfCreationParams params, File file, int burstNth,
                        int[] newSize) throws Exception;
}
