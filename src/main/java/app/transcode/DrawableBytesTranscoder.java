/*
 * Converts a Drawable resource to bytes by dispatching on the drawable's runtime class to one of
 * two delegate transcoders. A BitmapDrawable's bitmap is rewrapped in a pooled BitmapResource for
 * the bitmap transcoder, a GifDrawable resource goes as is to the GIF transcoder, and any other
 * drawable gives null. The pool and both delegates are fixed at construction.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class DrawableBytesTranscoder implements Transcoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final Transcoder<Bitmap, byte[]> bitmapTranscoder;
    private final Transcoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool, @NonNull BitmapBytesTranscoder bitmapTranscoder, @NonNull GifDrawableBytesTranscoder gifTranscoder) {
        super();
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    @Nullable
    public final Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        // BitmapDrawable is tested first; a drawable of neither kind passes both checks and
        // reaches the null return.
        boolean isBitmap = drawable instanceof BitmapDrawable;
        if (isBitmap) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Transcoder<Bitmap, byte[]> transcoder = this.bitmapTranscoder;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            BitmapPool pool = this.bitmapPool;
            // The new wrapper shares the drawable's bitmap and the pool, so the bitmap
            // transcoder's recycle acts on this wrapper rather than on toTranscode, which stays
            // with the caller.
            Resource<Bitmap> bitmapResource = com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(bitmap, pool);
            Resource<byte[]> result = transcoder.transcode(bitmapResource, options);
            return result;
        }
        boolean isGif = drawable instanceof GifDrawable;
        if (isGif) {
            // The cast changes only the generic type; the instanceof check above guarantees the
            // contained drawable is a GifDrawable.
            return this.gifTranscoder.transcode((Resource<GifDrawable>) (Resource) toTranscode, options);
        }
        return null;
    }
}
