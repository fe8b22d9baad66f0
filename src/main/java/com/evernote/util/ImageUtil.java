package com.evernote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger;

/** Image file helpers. */
public final class ImageUtil {

    private static final Logger LOGGER = new Logger("ImageUtil", null);

    private ImageUtil() {
    }

    /**
     * A copy of the image turned clockwise by the degrees, written as a JPEG beside the original (in
     * the app's cache when the original's folder isn't writable); the original uri when the image
     * can't be read or written, or for no turn.
     */
    public static Uri rotateImage(Context context, Uri imageUri, int degrees) {
        if (imageUri == null || degrees % 360 == 0) {
            return imageUri;
        }
        Bitmap source;
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            source = in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (IOException | SecurityException e) {
            LOGGER.error("couldn't read image " + imageUri, e);
            return imageUri;
        }
        if (source == null) {
            return imageUri;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        String name = "rotated_" + degrees + "_" + System.currentTimeMillis() + ".jpg";
        File dir = imageUri.getPath() != null ? new File(imageUri.getPath()).getParentFile() : null;
        if (dir == null || !dir.canWrite()) {
            dir = context.getCacheDir();
        }
        File target = new File(dir, name);
        try (OutputStream out = new FileOutputStream(target)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            LOGGER.error("couldn't write rotated image", e);
            return imageUri;
        } finally {
            if (rotated != source) {
                rotated.recycle();
            }
            source.recycle();
        }
        return Uri.fromFile(target);
    }
}
