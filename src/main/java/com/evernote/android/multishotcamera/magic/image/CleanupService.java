/*
 * Deletes captured image files, optionally the PDF, and the auto-mode page camera history. Callers
 * either run clean directly on a container or call start. start enqueues a JobIntentService job;
 * its handler waits one second, builds a fresh container, runs the same clean and then clears the
 * history.
 */
package com.evernote.android.multishotcamera.magic.image;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.evernote.android.pagecam.CameraMode;
import com.evernote.android.pagecam.PageCamHistory;
import com.evernote.android.pagecam.PageCamManager;
import com.evernote.common.result.NoResult;

import kotlin.jvm.functions.Function1;

public class CleanupService extends JobIntentService {

    private static final String KEEP_CURRENT_MODE = "KEEP_CURRENT_MODE";
    private static final String KEEP_PDF_FILE = "KEEP_PDF_FILE";

    public static void clean(MagicImageContainer imageContainer, boolean keepCurrentMode, boolean keepPdfFile) {
        // Delete only the files of images that are not marked as deleted
        if (keepCurrentMode) {
            // The true argument makes the loop include entries marked deleted. Each image is
            // passed to deleteFiles with the inverse of its deleted mark.
            final int imageCount = imageContainer.getSize(true);
            for (int index = 0; index < imageCount; index++) {
                final MagicImage image = imageContainer.getImage(index, true);

                final boolean replaced = image.isDeleted();
                image.deleteFiles(!replaced);
            }
        } else {
            // Without keepCurrentMode, the container deletes the files of all its images in one
            // call.
            imageContainer.deleteFiles();
        }

        if (!keepPdfFile) {
            imageContainer.getPdfFileHelper().deleteFile();
        }

        // The container is cleared only after its files were handled, so the loop above can still
        // reach every image.
        imageContainer.clear();
    }

    public static void start(Context context, boolean keepCurrentMode, boolean keepPdfFile) {
        final Intent intent = new Intent(context, CleanupService.class);
        intent.putExtra(KEEP_CURRENT_MODE, keepCurrentMode);
        intent.putExtra(KEEP_PDF_FILE, keepPdfFile);

        // Every job uses this same fixed id, because JobIntentService expects one consistent id
        // per service class.
        JobIntentService.enqueueWork(context,
                                     CleanupService.class,
                                     2147100000,
                                     intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // wait a bit before cleaning
        SystemClock.sleep(1000);

        // Missing extras default to false, which means a full delete including the PDF file.
        boolean keepCurrentMode = intent.getBooleanExtra(KEEP_CURRENT_MODE, false);
        boolean keepPdfFile = intent.getBooleanExtra(KEEP_PDF_FILE, false);

        MagicImageContainer imageContainer = MagicImageContainer.create(this);
        clean(imageContainer, keepCurrentMode, keepPdfFile);

        // clean history
        PageCamManager.INSTANCE
                .withHistory(CameraMode.AUTO, true, new Function1<PageCamHistory, NoResult>() {
                    @Override
                    public NoResult invoke(PageCamHistory pageCamHistory) {
                        pageCamHistory.clear();
                        return NoResult.INSTANCE;
                    }
                })
                .returnValue(NoResult.INSTANCE)
                .execute();
    }
}
