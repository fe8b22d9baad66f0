// Stand-in for the maker's bitmap library (not served by any registry): an encoded image held in memory
// that is decoded on demand.
package com.evernote.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.evernote.android.bitmap.cache.BitmapTransformation;

public final class BitmapLoader {

    private final byte[] mBytes;

    private BitmapLoader(byte[] bytes) {
        mBytes = bytes;
    }

    public static BitmapLoader fromBytes(byte[] bytes) {
        return new BitmapLoader(bytes);
    }

    /** Reads format and size without decoding the pixels. */
    public FileSharingAppAdapter load() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length, options);
        BitmapFormat format = "image/png".equals(options.outMimeType) ? BitmapFormat.PNG : BitmapFormat.JPEG;
        return new FileSharingAppAdapter(mBytes, format, new BitmapSize(options.outWidth, options.outHeight));
    }

    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length);
    }

    /**
     * The largest power-of-two sample size that keeps the decoded image at least minWidth x
     * minHeight (the maximum size is met by scaling after the decode).
     */
    public int calculateSampleSize(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= minWidth && options.outHeight / (sampleSize * 2) >= minHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the result at least minWidth x
     * minHeight and scales it down to fit into maxWidth x maxHeight.
     */
    public Bitmap decode(int minWidth, int minHeight, int maxWidth, int maxHeight, @Nullable Bitmap.Config config,
                         @Nullable BitmapTransformation transformation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize(minWidth, minHeight, maxWidth, maxHeight);
        if (config != null) {
            options.inPreferredConfig = config;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length, options);
        if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return bitmap != null && transformation != null ? transformation.transform(bitmap) : bitmap;
    }
}
