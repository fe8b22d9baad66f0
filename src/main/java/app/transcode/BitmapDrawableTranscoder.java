package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.x_2;
import com.bumptech.glide.load.resource.bitmap.u_2;

import options.LoadOptions;

/**
 * Converts the bitmap resource using the Resources given at construction.
 */
public final class BitmapDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        this.resources = resources;
    }

    @Override
    @Nullable
    public final x_2<BitmapDrawable> transcode(@NonNull x_2<Bitmap> resource, @NonNull LoadOptions options) {
        x_2<BitmapDrawable> drawableResource;
        // The input resource is handed to u_2.a as is, and the load options play no part.
        drawableResource = u_2.a(this.resources, resource);
        return drawableResource;
    }
}
