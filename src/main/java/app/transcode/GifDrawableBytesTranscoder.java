/*
 * Produces a bytes resource from a GIF resource by turning the GifDrawable's buffer into a byte
 * array with ByteBufferUtil; the input resource is not recycled and the options are not consulted.
 */
package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;

public final class GifDrawableBytesTranscoder implements Transcoder<GifDrawable, byte[]> {
    @Override
    @Nullable
    public final Resource<byte[]> transcode(@NonNull Resource<GifDrawable> resource, @NonNull Options options) {
        byte[] bytes;
        GifDrawable gifDrawable = resource.get();
        ByteBuffer byteBuffer = gifDrawable.getBuffer();
        // The bytes come from the buffer the drawable holds, and no frame is re-encoded here.
        bytes = ByteBufferUtil.toBytes(byteBuffer);
        BytesResource bytesResource = new BytesResource(bytes);
        return bytesResource;
    }
}
