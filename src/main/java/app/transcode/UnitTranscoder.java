/*
 * Transcoder that returns its input resource unchanged, used when the target type already fits the
 * source.
 */
package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public final class UnitTranscoder<Z> implements Transcoder<Z, Z> {
    /**
     * One shared instance serves every Z because transcode never touches the resource; get returns
     * it raw so the caller's types apply.
     */
    private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

    public static UnitTranscoder get() {
        return INSTANCE;
    }

    @Override
    @Nullable
    public final Resource<Z> transcode(@NonNull Resource<Z> resource, @NonNull Options options) {
        return resource;
    }
}
