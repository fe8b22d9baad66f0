/*
 * Decodes any source as a File for Glide: handles accepts every source, and decode casts the
 * source and wraps it in FileDataFetcher, ignoring width, height and options.
 */
package app.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

public final class FileLoader implements ResourceDecoder<Object, File> {
    @Override
    public final boolean handles(@NonNull Object source, @NonNull Options fileOptions) throws IOException {
        return true;
    }

    @Override
    public final Resource<File> decode(@NonNull Object source, int fileWidth, int fileHeight, @NonNull Options fileOptions) throws IOException {
        // A source that is not a File fails here with ClassCastException.
        File file = (File) source;
        return new FileDataFetcher(file);
    }
}
