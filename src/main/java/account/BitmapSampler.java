package account;

import android.graphics.BitmapFactory;

/** Picks a decode sample size for a bitmap whose bounds have been read. */
public final class BitmapSampler {

    private BitmapSampler() {
    }

    /**
     * The largest power of two that keeps both sides at least as large as the requested size,
     * for example 4000x3000 down to 300x300 gives 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
