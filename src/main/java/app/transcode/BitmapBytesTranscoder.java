/*
 * Turns a Glide Bitmap resource into a bytes resource by compressing the bitmap into an in-memory
 * stream, using the format and quality fixed by the constructor as JPEG at 100. The input resource
 * is recycled after compression, and the returned BytesResource owns the resulting byte array.
 */
package app.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;

public final class BitmapBytesTranscoder implements Transcoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapBytesTranscoder() {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    @Override
    @Nullable
    public final Resource<byte[]> transcode(@NonNull Resource<Bitmap> resource, @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        Bitmap.CompressFormat format = this.compressFormat;
        int compressQuality = this.quality;
        bitmap.compress(format, compressQuality, os);
        // Recycling must follow compress, since the bitmap has to stay valid until all bytes are
        // written; the caller must not use the input resource afterwards.
        resource.recycle();
        byte[] bytes = os.toByteArray();
        return new BytesResource(bytes);
    }
}
