/*
 * Wraps a Glide Bitmap resource as a BitmapDrawable resource through LazyBitmapDrawableResource,
 * using the Resources given at construction; building the drawable itself is left to that
 * resource.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.load.Options;

public final class BitmapDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {
    /**
     * Set once in the constructor and passed to every obtain call, so all drawables produced by
     * one instance share it.
     */
    private final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        this.resources = resources;
    }

    @Override
    @Nullable
    public final Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> resource, @NonNull Options options) {
        Resource<BitmapDrawable> drawableResource;
        // The input resource is handed to LazyBitmapDrawableResource.obtain as is, and the load options play no part.
        drawableResource = LazyBitmapDrawableResource.obtain(this.resources, resource);
        return drawableResource;
    }
}
