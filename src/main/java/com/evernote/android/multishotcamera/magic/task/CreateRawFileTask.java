/*
 * Decodes captured JPEG bytes and writes them to the image's RAW file, with rotation 0 and an
 * extension taken from the decoded format. The image is looked up by id at run time; if it is
 * gone, the task logs a warning and stops. Any exception is logged, not thrown. The finally block
 * always stops the timer and logs the elapsed time, including after the early return.
 */
package com.evernote.android.multishotcamera.magic.task;

import com.evernote.android.bitmap.BitmapLoader;
import com.evernote.android.bitmap.FileSharingAppAdapter;
import com.evernote.android.camera.util.TimeTracker;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.util.PerformanceTracker;
import com.evernote.shared.base.core.logging.Logger2;

import java.io.File;

import lib.android.async.task.QaClickListener;

public class CreateRawFileTask extends QaClickListener {

    private final long mImageId;
    /**
     * Kept by reference, so the caller must not change the array before the task runs.
     */
    private final byte[] mJpegData;

    public CreateRawFileTask(MagicImage image, byte[] jpegData) {
        mImageId = image.getId();
        mJpegData = jpegData;
    }

    @Override
    protected void executeTask() {
        Logger2.info("Start creating new raw file");
        final TimeTracker tracker = PerformanceTracker.get(2);
        // The returned id must be the one passed to stopWithId in the finally block to close this
        // measurement.
        final int processingId = tracker.startWithRandomId();

        try {
            // Decoding happens before the image lookup, so bad bytes end in the catch block even
            // when the image exists.
            FileSharingAppAdapter imageWrapper = BitmapLoader.fromBytes(mJpegData).load();
            MagicImage magicImage = MagicImageContainer.instance().getImageById(mImageId);
            if(magicImage == null) {
                Logger2.warn("Image is null");
                return;
            }

            // The file's extension follows the detected format of the bytes, not an assumed JPEG.
            File rawFile = magicImage.getFileHelper().createFileIfNecessary(ImageMode.RAW, 0, imageWrapper.getFormat().getExtension());
            Logger2.info("Raw file is %s", rawFile.getAbsolutePath());

            imageWrapper.writeToFile(rawFile);

        } catch (Exception e) {
            Logger2.error(e, "Could not create raw file");
        } finally {
            tracker.stopWithId(processingId);
            Logger2.info("Raw file created, took %d ms", tracker.getLastMillis());
        }
    }
}
