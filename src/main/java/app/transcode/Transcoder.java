package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.x_2;

import options.LoadOptions;

/**
 * Turns a resource of Z into one of R. Implementations may return null for input they cannot
 * handle.
 */
public interface Transcoder<Z, R> {
    @Nullable
    x_2<R> transcode(@NonNull x_2<Z> resource, @NonNull LoadOptions options);
}
