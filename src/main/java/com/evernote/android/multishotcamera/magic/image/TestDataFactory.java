/*
 * Builds an intent carrying a business card result made from test data. The bitmap is written as a
 * PNG into the app cache directory and wrapped in a MagicImageResult whose id is the current time.
 * The result is then put into an intent created by the IntentBuilder that the component locator
 * returns.
 */
package com.evernote.android.multishotcamera.magic.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.evernote.android.multishotcamera.util.IoUtil;
import com.evernote.di.core.locator.ComponentLocator;
import com.evernote.util.IntentBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Creates test data
 */
public final class TestDataFactory {

    private TestDataFactory() {
    }

    private static MagicImageResult createBusinessCardResult(@NonNull Context context,
                                                             @NonNull Bitmap image) throws IOException {
        final File directory = new File(context.getCacheDir(), "test/magic-camera");
        final File imagePngFile = new File(directory, "test_business_card.png");

        // If either the directory or the file cannot be created, a bare IOException is thrown; an
        // existing file is reused and overwritten.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException();
        }

        if (!imagePngFile.exists() && !imagePngFile.createNewFile()) {
            throw new IOException();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imagePngFile);

            // Create png file
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            // The id is the current time, so two results created in the same millisecond compare
            // equal.
            return new MagicImageResult(System.currentTimeMillis(), imagePngFile.getAbsolutePath());

        } finally {
            // The stream is closed in the finally block whether or not compression or construction
            // throws.
            IoUtil.close(outputStream);
        }
    }

    /**
     * Create a magic business card and receive the image by the returned Intent.
     */
    public static Intent createMagicBusinessCardIntent(@NonNull Context context, Bitmap bitmap) throws IOException {
        final MagicImageResult imageResult = TestDataFactory.createBusinessCardResult(context, bitmap);
        // The cast assumes the locator returns an IntentBuilder for this context; otherwise it
        // throws ClassCastException.
        final Intent intent = ((IntentBuilder) ComponentLocator.factory.locate(context)).create(context);
        intent.putExtra("MAGIC_IMAGE_RESULT", imageResult);

        return intent;
    }
}
